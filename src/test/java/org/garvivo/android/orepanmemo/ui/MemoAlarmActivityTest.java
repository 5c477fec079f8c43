/*
 * Robolectric tests for MemoAlarmActivity, which is started with a widget id in the
 * extra_appwidget_id extra. Each test stores that widget's memo text, sticky, character, item and
 * font-size types, alarm time and alarm flag in memo_prefs. It then starts the screen and reads
 * back its views, the shadow Vibrator and any Intent it started. The tests fix how stored types
 * map to drawables and font sizes, how the date line is formatted per locale, that Back is
 * swallowed, and that both buttons stop vibration and finish the screen.
 */
package org.garvivo.android.orepanmemo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.garvivo.android.orepanmemo.MainActivity;
import org.garvivo.android.orepanmemo.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MemoAlarmActivityTest {
    private static final long ALARM_TIME = new GregorianCalendar(2026, Calendar.MARCH, 5, 7, 9).getTimeInMillis();

    private final Application app = RuntimeEnvironment.getApplication();

    private void storeMemo(int appWidgetId, String memo, int sticky, int fontSize, boolean alarm){
        // commit() writes synchronously, so the values are in place before the screen reads them.
        // Character 9 and item 12 are fixed for every call.
        app.getSharedPreferences("memo_prefs", Context.MODE_PRIVATE).edit()
                .putString("pref_memo_text" + appWidgetId, memo)
                .putInt("pref_sticky_type" + appWidgetId, sticky)
                .putInt("pref_character_type" + appWidgetId, 9)
                .putInt("pref_item_type" + appWidgetId, 12)
                .putInt("pref_font_size_type" + appWidgetId, fontSize)
                .putLong("pref_alarm_time" + appWidgetId, ALARM_TIME)
                .putBoolean("pref_alarm_notification" + appWidgetId, alarm)
                .commit();
    }

    private MemoAlarmActivity start(int appWidgetId){
        Intent intent = new Intent(app, MemoAlarmActivity.class).putExtra("extra_appwidget_id", appWidgetId);
        return Robolectric.buildActivity(MemoAlarmActivity.class, intent).setup().get();
    }

    /**
     * The shadow Vibrator reports whether a vibration is running, with no device needed.
     */
    private boolean isVibrating(){
        return shadowOf((Vibrator)app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    /**
     * getCreatedFromResId returns the resource a background drawable came from, so tests compare
     * drawable ids and not pixels.
     */
    private int backgroundOf(MemoAlarmActivity activity, int viewId){
        return shadowOf(activity.findViewById(viewId).getBackground()).getCreatedFromResId();
    }

    private void assertMemoFont(MemoAlarmActivity activity, float sp, int lines){
        TextView memo = activity.findViewById(R.id.TextMemo);
        // getTextSize is in pixels, so the expected sp value is converted with the same display
        // metrics first.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, app.getResources().getDisplayMetrics());
        assertEquals(px, memo.getTextSize(), 0.01f);
        assertEquals(lines, memo.getMaxLines());
    }

    private String textOf(Activity activity, int viewId){
        return ((TextView)activity.findViewById(viewId)).getText().toString();
    }

    @Test
    public void showsStoredMemoAndVibrates(){
        storeMemo(7, "Buy milk", 4, 1, true);
        MemoAlarmActivity activity = start(7);

        assertEquals("Buy milk", textOf(activity, R.id.TextMemo));
        assertMemoFont(activity, 14, 5);
        assertEquals(Color.WHITE, ((TextView)activity.findViewById(R.id.TextMemo)).getCurrentTextColor());
        // Stored types count from 0 and drawable names from 1: sticky 4 gives memo_back05,
        // character 9 peso10, item 12 item_13.
        assertEquals(R.drawable.memo_back05, backgroundOf(activity, R.id.ImageSticky));
        assertEquals(R.drawable.peso10, backgroundOf(activity, R.id.ImageCharacter));
        assertEquals(R.drawable.item_13, backgroundOf(activity, R.id.ImageItem));
        // The minute is padded to two digits and the hour is not, so 7 and 9 show as 7:09.
        assertEquals("3/5\u30007:09", textOf(activity, R.id.TextDateTime));
        assertTrue(isVibrating());
    }

    @Test
    public void otherFontSizeTypesPickTheirSizeAndLines(){
        storeMemo(1, "a", 0, 0, false);
        storeMemo(2, "a", 0, 2, false);
        storeMemo(3, "a", 0, 7, false);
        // Font-size type 0 gives 17sp and 4 lines, 2 gives 12sp and 6, 7 gives 22sp and 3, and
        // type 1 above gives 14sp and 5.
        assertMemoFont(start(1), 17, 4);
        assertMemoFont(start(2), 12, 6);
        assertMemoFont(start(3), 22, 3);
    }

    @Test
    public void emptyMemoShowsHintAndDisabledAlarmStaysSilent(){
        // Nothing is stored for widget 5, so the memo is empty and the alarm flag is false. The
        // screen shows the hint in black and no vibration runs.
        MemoAlarmActivity activity = start(5);

        assertEquals(app.getString(R.string.memo_hint), textOf(activity, R.id.TextMemo));
        assertEquals(Color.BLACK, ((TextView)activity.findViewById(R.id.TextMemo)).getCurrentTextColor());
        assertFalse(isVibrating());
    }

    @Test
    public void japaneseLocaleFormatsDateInJapanese(){
        // The default locale is shared by the whole JVM, so it is restored in finally; otherwise
        // it would carry into later tests.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.JAPAN);
        try {
            storeMemo(7, "a", 0, 0, false);
            assertEquals("3\u67085\u65e5\u30007:09", textOf(start(7), R.id.TextDateTime));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void backIsSwallowed(){
        MemoAlarmActivity activity = start(7);

        // Returning true on key down means the screen consumed Back. isFinishing staying false
        // after key up shows it did not close.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void openStopsAlarmAndOpensTheMemo(){
        storeMemo(7, "Buy milk", 0, 0, true);
        MemoAlarmActivity activity = start(7);

        activity.findViewById(R.id.ButtonOpen).performClick();

        assertFalse(isVibrating());
        assertTrue(activity.isFinishing());
        // The next started Intent must name MainActivity and carry CONTENT_URI with widget id 7
        // appended.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("content://org.garvivo.android.orepanmemo/memo/7", opened.getDataString());
        // Starting MainActivity from that Intent checks that the Uri leads back to the same stored
        // memo.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        assertEquals("Buy milk", textOf(main, R.id.TextMemo));
    }

    @Test
    public void closeStopsAlarmAndCloses(){
        storeMemo(7, "Buy milk", 0, 0, true);
        MemoAlarmActivity activity = start(7);

        activity.findViewById(R.id.ButtonClose).performClick();

        assertFalse(isVibrating());
        assertTrue(activity.isFinishing());
        // Close starts no other screen, unlike Open.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
