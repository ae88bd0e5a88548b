/*
 * Stateless static helper that forwards the connection check to NetworkUtils.isNetworkAvailable
 * and adds no logic of its own.
 */
package com.drarotix.myantsms.services;

import android.content.Context;

import com.drarotix.myantsms.utils.NetworkUtils;

public class ConnectivityReceiver {

    /**
     * True when the active network is connected.
     */
    public static boolean isConnected(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
