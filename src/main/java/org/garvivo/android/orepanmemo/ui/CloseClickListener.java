/*
 * A click handler that keeps the Activity it ends; AlarmNotifier must be loaded before any click.
 */
package org.garvivo.android.orepanmemo.ui;

import android.app.Activity;
import android.view.View;

import org.garvivo.android.orepanmemo.util.AlarmNotifier;

/**
 * Stops the alarm and closes the alarm screen.
 */
public class CloseClickListener implements View.OnClickListener {
    private final Activity activity;

    public CloseClickListener(Activity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The repeating vibration runs until it is cancelled, so it is stopped before the screen
        // goes.
        AlarmNotifier.getInstance().stopAlarm();
        activity.finish();
    }
}
