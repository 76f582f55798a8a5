/*
 * Shows a web page under a title bar. Both come from the "title" and "url" extras that start()
 * packs into the intent. handleIntent stores them, and initViews uses them, so initViews needs
 * them already read.
 */
package com.m4399.luyalu.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.m4399.luyalu.R;
import com.m4399.luyalu.ui.base.BaseActivity;
import com.m4399.luyalu.widget.TitleBar;

/**
 * Web page with a title bar, used for the use help and the root guide.
 */
public class HelpActivity extends BaseActivity {

    private String title;

    private String url;

    @Override
    protected void handleIntent(Intent intent) {
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
    }

    @Override
    public void initViews() {
        setContentView(R.layout.m4399_activity_help);
        ((TitleBar) findViewById(R.id.title_bar)).setTitle(title);
        ((WebView) findViewById(R.id.web_view)).loadUrl(url);
    }

    /**
     * The extra keys must stay equal to the ones read in handleIntent; a missing extra reads back
     * as null.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, HelpActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
