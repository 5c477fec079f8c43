/*
 * A plain Dialog tied to an Activity, whose content view the caller supplies through setContent.
 */
package org.garvivo.android.orepanmemo.common;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public class UpgradeDialog extends Dialog {
    public UpgradeDialog(Activity activity){
        super(activity);
    }

    public void setContent(View view){
        setContentView(view);
    }
}
