// Stand-in for the Facebook SDK (com.facebook.AccessToken): the logged-in user's token, kept for
// the running app only. No one is logged in unless a test sets a token with setCurrentAccessToken.
package com.facebook;

import android.content.Context;

public class AccessToken {
    private static AccessToken current;
    private static Context currentApp;

    private final String token;
    private final String applicationId;
    private final String userId;

    /**
     * Accepts null or empty values, whereas the SDK constructor rejects an empty token,
     * application id or user id.
     */
    public AccessToken(String token, String applicationId, String userId) {
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentApp == FacebookSdk.getApplicationContext() ? current : null;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
        currentApp = FacebookSdk.getApplicationContext();
    }

    public String getToken() {
        return token;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }
}
