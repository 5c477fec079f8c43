/*
 * Stand-in for the ad service, which is not rebuilt here: it loads no ad and only marks the two
 * ad views with a plain placeholder, so that the screen shows where the ad goes.
 */
package org.garvivo.android.orepanmemo.util;

import android.app.Activity;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

public class AdLoader {
    public void showAd(Activity activity, ImageView imageView, TextView textView){
        imageView.setBackgroundColor(Color.LTGRAY);
        textView.setText("Ad");
    }
}
