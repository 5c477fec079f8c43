package org.garvivo.android.orepanmemo;

import android.app.Application;

import org.garvivo.android.orepanmemo.util.AlarmNotifier;
import org.garvivo.android.orepanmemo.util.MemoPrefs;

/**
 * Readies the singletons that need a Context before any screen or receiver reaches them.
 */
public class MemoApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        MemoPrefs.getInstance().load(this);
        AlarmNotifier.getInstance().load(this);
    }
}
