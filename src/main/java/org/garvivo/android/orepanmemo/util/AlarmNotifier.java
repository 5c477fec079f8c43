package org.garvivo.android.orepanmemo.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * Vibrates the device in a repeating pattern from startAlarm() until stopAlarm().
 */
public class AlarmNotifier {
    /**
     * Off and on times in milliseconds; the whole pattern repeats.
     */
    private static final long[] pattern = {0, 800, 600};

    private static AlarmNotifier instance = new AlarmNotifier();

    private Vibrator vibrator = null;

    protected AlarmNotifier(){}

    public static synchronized AlarmNotifier getInstance(){
        return instance;
    }

    /**
     * Must run before startAlarm() or stopAlarm(); MemoApplication calls it.
     */
    public void load(Context context){
        this.vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void startAlarm(){
        this.vibrator.vibrate(pattern, 0);
    }

    public void stopAlarm(){
        this.vibrator.cancel();
    }
}
