/*
 * Static helpers for Custom Tabs. One picks the browser package; the other adds the keep-alive
 * extra to a tab intent.
 */
package com.drarotix.myantsms.activities.webview.shared;

import android.content.Context;
import android.content.Intent;

import androidx.browser.customtabs.CustomTabsClient;

/**
 * Finds the browser that can open Custom Tabs and keeps the app alive while one is shown.
 */
public class CustomTabsHelper {
    private static final String EXTRA_CUSTOM_TABS_KEEP_ALIVE = "android.support.customtabs.extra.KEEP_ALIVE";

    public static void addKeepAliveExtra(Context context, Intent intent) {
        // The extra holds an explicit intent naming KeepAliveService in this app's package, which
        // the browser can use to bind that service.
        Intent keepAliveIntent = new Intent().setClassName(context.getPackageName(), KeepAliveService.class.getName());
        intent.putExtra(EXTRA_CUSTOM_TABS_KEEP_ALIVE, keepAliveIntent);
    }

    /**
     * The default browser's package when it supports Custom Tabs, else null.
     */
    public static String getPackageNameToUse(Context context) {
        return CustomTabsClient.getPackageName(context, null);
    }
}
