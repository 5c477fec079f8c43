package org.garvivo.android.orepanmemo.ui;

import android.view.View;

import org.garvivo.android.orepanmemo.util.AlarmNotifier;

/**
 * Stops the alarm, opens the memo in MainActivity and closes the alarm screen.
 */
public class OpenClickListener implements View.OnClickListener {
    private final MemoAlarmActivity activity;

    public OpenClickListener(MemoAlarmActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlarmNotifier.getInstance().stopAlarm();
        activity.openMainActivity();
        activity.finish();
    }
}
