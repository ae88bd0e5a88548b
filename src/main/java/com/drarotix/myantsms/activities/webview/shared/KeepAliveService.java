/*
 * A bind-only service that hands the same single static Binder to every client and does no work of
 * its own.
 */
package com.drarotix.myantsms.activities.webview.shared;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The browser binds this while a Custom Tab is shown, which keeps the app's process alive.
 */
public class KeepAliveService extends Service {
    private static final Binder sBinder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return sBinder;
    }
}
