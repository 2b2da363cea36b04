/*
 * Shows a full-screen WebView on the static url. The url must be set before the activity starts,
 * since onCreate reads it only once.
 */
package com.tools.netgel.wifile;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page at url, which the caller sets before starting it.
 */
public class WebActivity extends Activity {

    static String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(url);
    }
}
