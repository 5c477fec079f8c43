/*
 * Stand-in for the analytics service, which is not rebuilt here: it sends nothing and only writes
 * each call to the Android log under the tag "EventTracker".
 */
package org.garvivo.android.orepanmemo.util;

import android.util.Log;

public class EventTracker {
    private static final String TAG = "EventTracker";

    private static EventTracker instance = new EventTracker();

    protected EventTracker(){}

    public static synchronized EventTracker getInstance(){
        return instance;
    }

    public void trackEvent(String name, String value){
        Log.i(TAG, "event " + name + "=" + value);
    }

    public void setUserProperty(String name, String value){
        Log.i(TAG, "user property " + name + "=" + value);
    }
}
