package org.garvivo.android.orepanmemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.garvivo.android.orepanmemo.ui.MemoAlarmActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part, run only when named: starts the app as the phone does and prints the text of
 * each TextView on the screen. mvn -q test -Dtest=MemoLauncher starts the launcher activity from
 * the home screen; -Dwidget=N starts the alarm screen for widget N, as the alarm does.
 */
@RunWith(RobolectricTestRunner.class)
public class MemoLauncher {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String widget = System.getProperty("widget");
        Intent intent;
        if(widget == null){
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }else{
            intent = new Intent(context, MemoAlarmActivity.class);
            intent.putExtra("extra_appwidget_id", Integer.parseInt(widget));
        }
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        System.out.println(screen.getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view){
        if(view instanceof TextView){
            String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            System.out.println(name + ": " + ((TextView)view).getText());
        }else if(view instanceof ViewGroup){
            ViewGroup group = (ViewGroup)view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
