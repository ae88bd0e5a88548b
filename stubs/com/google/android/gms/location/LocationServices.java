// Stand-in for Google Play services location (com.google.android.gms.location.LocationServices).
// The fused provider hands on to Android's LocationManager: the last location is the newest fix
// of the enabled providers, and updates come from GPS and network (high accuracy) or network
// alone, at most every fastest interval and smallest displacement, on the main thread. Callers
// hold the location permission, as with Play services, and ask for the last location only once
// the client is connected (before that it throws, as Play services does).
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class LocationServices {
    public static final Api API = new Api("LocationServices.API");

    @SuppressLint("MissingPermission")
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        private final Map<LocationListener, android.location.LocationListener> updates = new HashMap<>();

        @Override
        public Location getLastLocation(GoogleApiClient client) {
            if (!client.isConnected()) throw new IllegalStateException("GoogleApiClient is not connected yet.");
            LocationManager manager = manager(client);
            Location best = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
            }
            return best;
        }

        @Override
        public synchronized void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            // No connection check here, unlike Play services, which throws IllegalStateException
            // when the client is not connected yet.
            removeLocationUpdates(client, listener);
            android.location.LocationListener forward = listener::onLocationChanged;
            LocationManager manager = manager(client);
            String[] providers = request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY
                    ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                    : new String[]{LocationManager.NETWORK_PROVIDER};
            for (String provider : providers) {
                if (manager.getAllProviders().contains(provider)) {
                    // Updates always arrive on the main looper here, limited only by the fastest
                    // interval and displacement; Play services delivers on the calling thread's
                    // looper.
                    manager.requestLocationUpdates(provider, request.fastestInterval, request.smallestDisplacement,
                            forward, Looper.getMainLooper());
                }
            }
            updates.put(listener, forward);
        }

        @Override
        public synchronized void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener forward = updates.remove(listener);
            if (forward != null) manager(client).removeUpdates(forward);
        }

        private LocationManager manager(GoogleApiClient client) {
            return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        }
    };

    private LocationServices() {
    }
}
