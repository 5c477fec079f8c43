/*
 * Sends the INSTALL_REFERRER broadcast to the app and checks what the receiver does. A referrer
 * extra is stored URL-encoded under pref_install_referrer. It is also logged through EventTracker
 * twice, first as an event, then as a user property. Without that extra, nothing is stored or
 * logged.
 */
package org.garvivo.android.orepanmemo.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerReceiverTest {
    private static final String ACTION = "com.android.vending.INSTALL_REFERRER";

    private final Application app = RuntimeEnvironment.getApplication();

    private SharedPreferences send(Intent intent){
        app.sendBroadcast(intent);
        // sendBroadcast only queues delivery; idling the main looper runs the receiver before the
        // preferences are read.
        shadowOf(Looper.getMainLooper()).idle();
        return app.getSharedPreferences("memo_prefs", Context.MODE_PRIVATE);
    }

    @Test
    public void storesAndReportsTheEncodedReferrer(){
        SharedPreferences prefs = send(new Intent(ACTION).putExtra("referrer", "utm_source=shop&utm_medium=banner ad"));

        // Form encoding turns "=" into %3D, "&" into %26 and the space into "+".
        String encoded = "utm_source%3Dshop%26utm_medium%3Dbanner+ad";
        assertEquals(encoded, prefs.getString("pref_install_referrer", null));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("EventTracker");
        // Exactly two log lines, in this order; a third call or a swapped order fails here.
        assertEquals(2, logs.size());
        assertEquals("event install_referrer=" + encoded, logs.get(0).msg);
        assertEquals("user property install_referrer=" + encoded, logs.get(1).msg);
    }

    @Test
    public void noReferrerStoresAndReportsNothing(){
        send(new Intent(ACTION));
        // The first broadcast has no extras and the second only an unrelated one; neither may
        // leave the key or a log line.
        SharedPreferences prefs = send(new Intent(ACTION).putExtra("utm_source", "shop"));

        assertFalse(prefs.contains("pref_install_referrer"));
        assertTrue(ShadowLog.getLogsForTag("EventTracker").isEmpty());
    }
}
