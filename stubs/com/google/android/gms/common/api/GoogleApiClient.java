// Stand-in for Google Play services (com.google.android.gms.common.api.GoogleApiClient). The
// services are always there, so connect() always succeeds: onConnected is called on the main
// thread, as Play services does, once per connection. disconnect() also drops a connection still
// under way.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    private final Context context;
    private final List<ConnectionCallbacks> callbacks;
    private boolean connecting;
    private boolean connected;

    private GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    public Context getContext() {
        return context;
    }

    public synchronized void connect() {
        if (connecting || connected) return;
        connecting = true;
        // Connecting never fails here, so connection-failure listeners and onConnectionSuspended
        // are never called, unlike the real client.
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (this) {
                if (!connecting) return;
                connecting = false;
                connected = true;
            }
            for (ConnectionCallbacks c : callbacks) c.onConnected(null);
        });
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public synchronized void disconnect() {
        connecting = false;
        connected = false;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private final List<Api> apis = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.add(callback);
            return this;
        }

        /** Connections never fail here, so the listener is never called. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            if (apis.isEmpty()) throw new IllegalStateException("must call addApi() to add at least one API");
            return new GoogleApiClient(context, callbacks);
        }
    }
}
