/*
 * A shared Activity base that adds nothing to Activity itself.
 */
package org.garvivo.android.orepanmemo.ui;

import android.app.Activity;

public class BaseActivity extends Activity {
}
