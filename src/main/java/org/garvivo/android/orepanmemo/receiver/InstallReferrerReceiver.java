/*
 * Takes the install referrer broadcast, URL-encodes its "referrer" extra as UTF-8 and, when the
 * result is not empty, saves it in MemoPrefs and reports it to EventTracker as an event and as a
 * user property.
 */
package org.garvivo.android.orepanmemo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.garvivo.android.orepanmemo.util.MemoPrefs;
import org.garvivo.android.orepanmemo.util.EventTracker;

public class InstallReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent == null){
            return;
        }

        // Stays empty when the intent has no extras or no referrer, so nothing is stored or tracked.
        String referrer = "";

        Bundle extras = intent.getExtras();
        if(extras != null){
            String referrer_org = extras.getString("referrer", "");
            // Placeholder kept if encoding throws, so a failure is still saved and tracked under
            // this marker.
            referrer = "urlencode_error";
            try {
                referrer = URLEncoder.encode(referrer_org, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }

        if(!TextUtils.isEmpty(referrer)){
            MemoPrefs.getInstance().setInstallReferrer(referrer);

            // The event and the user property share the key "install_referrer".
            EventTracker.getInstance().trackEvent("install_referrer", referrer);
            EventTracker.getInstance().setUserProperty("install_referrer", referrer);
        }
    }
}
