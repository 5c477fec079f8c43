/*
 * Shows one widget's memo text: onCreate turns the Intent's data Uri into a widget id and reads
 * that id's text from MemoPrefs, which must already be loaded.
 */
package org.garvivo.android.orepanmemo;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import org.garvivo.android.orepanmemo.ui.BaseActivity;
import org.garvivo.android.orepanmemo.util.MemoPrefs;

/**
 * Shows the memo that its data Uri names (CONTENT_URI/widget id), or widget 0's without data.
 */
public class MainActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        int appWidgetId = 0;
        Uri memoUri = getIntent().getData();
        if(memoUri != null){
            // parseId reads the last path segment as a long, so ".../memo/7" gives 7; the cast
            // narrows it to int.
            appWidgetId = (int)ContentUris.parseId(memoUri);
        }

        TextView textViewMemo = findViewById(R.id.TextMemo);
        textViewMemo.setText(MemoPrefs.getInstance().getMemoText(appWidgetId));
    }
}
