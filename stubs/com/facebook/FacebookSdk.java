// Stand-in for the Facebook SDK (com.facebook.FacebookSdk). The SDK initialises itself when the
// app starts, so getApplicationContext() answers before any sdkInitialize: here it is the
// process's current Application.
package com.facebook;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    /** Already done at start-up; nothing more to set up for the stand-in. */
    public static void sdkInitialize(Context context) {
    }

    public static Context getApplicationContext() {
        Application application = ActivityThread.currentApplication();
        if (application == null) {
            // The SDK throws FacebookSdkNotInitializedException here, not IllegalStateException.
            throw new IllegalStateException("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
        }
        return application;
    }
}
