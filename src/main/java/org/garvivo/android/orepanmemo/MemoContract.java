package org.garvivo.android.orepanmemo;

import android.net.Uri;

public class MemoContract {
    /**
     * The app's memos; a memo's Uri appends its widget id.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://org.garvivo.android.orepanmemo/memo");
}
