/*
 * openCustomTab asks CustomTabsHelper which browser package to use, pins the tab intent to that
 * package and launches the link. When no package qualifies, it passes the link to the given
 * fallback instead. As a service connection callback, the instance keeps the connected
 * CustomTabsClient until the connection drops.
 */
package com.drarotix.myantsms.activities.webview;

import android.app.Activity;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;

import com.drarotix.myantsms.activities.webview.shared.CustomTabsHelper;
import com.drarotix.myantsms.activities.webview.shared.ServiceConnectionCallback;

/**
 * Opens a link in a Custom Tab of the browser that supports them, or hands it to a fallback when
 * no such browser is installed.
 */
public class CustomTabActivityHelper implements ServiceConnectionCallback {
    private CustomTabsClient mClient;

    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri,
                                     CustomTabFallback fallback) {
        String packageName = CustomTabsHelper.getPackageNameToUse(activity);
        if (packageName == null) {
            // With no capable browser and a null fallback, the link is not opened and nothing is
            // reported.
            if (fallback != null) fallback.openUri(activity, uri);
        } else {
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.launchUrl(activity, uri);
        }
    }

    @Override
    public void onServiceConnected(CustomTabsClient client) {
        mClient = client;
    }

    @Override
    public void onServiceDisconnected() {
        mClient = null;
    }

    /**
     * Opens the link when no browser takes Custom Tabs.
     */
    public interface CustomTabFallback {
        void openUri(Activity activity, Uri uri);
    }
}
