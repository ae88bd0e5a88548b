package com.drarotix.myantsms.activities.webview.shared;

import androidx.browser.customtabs.CustomTabsClient;

/**
 * Callback for events when connecting and disconnecting from Custom Tabs Service.
 */
public interface ServiceConnectionCallback {
  /**
   * Receives the client once the Custom Tabs service connects.
   */
  void onServiceConnected(CustomTabsClient client);
  void onServiceDisconnected();
}
