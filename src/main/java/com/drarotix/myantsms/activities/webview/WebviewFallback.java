/*
 * Serves as both the fallback and the screen it opens. openUri starts this activity with the link
 * as intent data, and onCreate loads that data in a full-screen WebView.
 */
package com.drarotix.myantsms.activities.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the link in the app's own WebView when no browser takes Custom Tabs.
 */
public class WebviewFallback extends Activity implements CustomTabActivityHelper.CustomTabFallback {

    @Override
    public void openUri(Activity activity, Uri uri) {
        activity.startActivity(new Intent(activity, WebviewFallback.class).setData(uri));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps followed links inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getDataString());
    }
}
