/*
 * Shows a full-screen alarm card for one memo widget. onCreate reads the widget id from the
 * launching intent, and every MemoPrefs lookup, the memo URI and the alarm check are keyed by that
 * id. It builds the note from stored sticky, character, item, font and alarm-time settings, then
 * loads an ad into the layout's ad views. It sets window flags so the card appears over the lock
 * screen and turns the screen on, and it starts the AlarmNotifier when the alarm notification is
 * enabled. The back key's down event is consumed, and the Open button leads to MainActivity with
 * the memo's URI.
 */
package org.garvivo.android.orepanmemo.ui;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import org.garvivo.android.orepanmemo.MainActivity;
import org.garvivo.android.orepanmemo.R;
import org.garvivo.android.orepanmemo.util.AlarmNotifier;
import org.garvivo.android.orepanmemo.util.AdLoader;
import org.garvivo.android.orepanmemo.util.LocaleUtils;
import org.garvivo.android.orepanmemo.util.MemoPrefs;
import org.garvivo.android.orepanmemo.MemoContract;

import app.memo.CardDeckManager;

public class MemoAlarmActivity extends BaseActivity {
    /**
     * Stays 0 when there is no intent or no "extra_appwidget_id" extra.
     */
    private int appWidgetId = 0;

    private void loadAd(){
        AdLoader adLoader = new AdLoader();
        // Needs the views set up by populateViews, so it must run after it.
        adLoader.showAd(this, findViewById(R.id.ImageAd), findViewById(R.id.TextAd));
    }

    private void populateViews(){
        // Has to come before every findViewById call below, since those views live in this layout.
        setContentView(R.layout.activity_memo_alarm);
        findViewById(R.id.ButtonOpen).setOnClickListener(new OpenClickListener(this));
        findViewById(R.id.ButtonClose).setOnClickListener(new CloseClickListener(this));

        ImageView imageSticky = findViewById(R.id.ImageSticky);
        ImageView imageCharacter = findViewById(R.id.ImageCharacter);
        ImageView imageItem = findViewById(R.id.ImageItem);
        TextView textViewMemo = findViewById(R.id.TextMemo);

        // These type values index the CardDeckManager arrays below, so each must stay within its
        // array's bounds.
        int characterType = MemoPrefs.getInstance().getCharacterType(appWidgetId);
        int stickyType = MemoPrefs.getInstance().getStickyType(appWidgetId);
        int itemType = MemoPrefs.getInstance().getItemType(appWidgetId);
        int fontSizeType = MemoPrefs.getInstance().getFontSizeType(appWidgetId);
        String memoContent = MemoPrefs.getInstance().getMemoText(appWidgetId);

        // An empty memo shows the hint string instead of a blank note.
        if("".equals(memoContent)){
            memoContent = getString(R.string.memo_hint);
        }

        imageSticky.setBackgroundResource(CardDeckManager.backImages[stickyType]);
        imageCharacter.setBackgroundResource(CardDeckManager.pesoImages[characterType]);
        imageItem.setBackgroundResource(CardDeckManager.itemImages[itemType]);

        // Font type 0 gives 17sp and 4 lines, 1 gives 14sp and 5, 2 gives 12sp and 6, and any
        // other value gives 22sp and 3 lines.
        int lines_max = 4;
        float fontSizeSP = 0;
        if(fontSizeType == 0){
            fontSizeSP = 17;
            lines_max = 4;
        }else if(fontSizeType == 1){
            fontSizeSP = 14;
            lines_max = 5;
        }else if(fontSizeType == 2){
            fontSizeSP = 12;
            lines_max = 6;
        }else{
            fontSizeSP = 22;
            lines_max = 3;
        }

        textViewMemo.setText(memoContent);
        textViewMemo.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeSP);
        textViewMemo.setLines(lines_max);
        // The text colour uses the same stickyType as the background image.
        textViewMemo.setTextColor(CardDeckManager.stickyTextColors[stickyType]);


        long dateinmillis= MemoPrefs.getInstance().getAlarmTime(appWidgetId);
        String dateString = "";
        try{
            SimpleDateFormat dateFormat = null;
            if(LocaleUtils.isJapanese()) {
                dateFormat = new SimpleDateFormat("M月d日　H:mm");
            }else{
                dateFormat = new SimpleDateFormat("M/d　H:mm");
            }
            // Any exception while formatting leaves dateString empty, so the date line shows
            // nothing.
            dateString = dateFormat.format(dateinmillis);
        }catch (Exception e){

        }

        TextView textViewDateTime = findViewById(R.id.TextDateTime);
        textViewDateTime.setText(dateString);
    }
    final void openMainActivity(){
        // The widget id becomes the URI's last path segment, so id 7 gives CONTENT_URI followed by
        // "/7".
        Uri memoUri = ContentUris.withAppendedId(MemoContract.CONTENT_URI, appWidgetId);

        Context context = getApplicationContext();
        Intent intent = new Intent(context, MainActivity.class);
        intent.setData(memoUri);
        startActivity(intent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the back key's down event is consumed here; every other event, including back's up
        // event, goes to the default dispatch.
        if((event.getAction() == KeyEvent.ACTION_DOWN)
                && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            return true;
        }else{
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if(intent != null){
            // Read before populateViews, which uses it for every preference lookup.
            this.appWidgetId = intent.getIntExtra("extra_appwidget_id", 0);
        }

        populateViews();

        loadAd();

        Window w = getWindow();
        if(w != null){
            // These flags let the window show over the lock screen, dismiss the keyguard and turn
            // the screen on.
            w.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            |
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
            |
                    WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
            |
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            );

        }

        // Runs last, once the card and the window flags are in place.
        if(MemoPrefs.getInstance().isAlarmNotificationEnabled(this.appWidgetId)){
            AlarmNotifier.getInstance().startAlarm();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
