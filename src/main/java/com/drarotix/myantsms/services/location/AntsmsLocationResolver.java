/*
 * Moves one location request through the Play services client and the activity's lifecycle, with
 * the resolver acting as both connection callback and location listener. resolveLocation stores
 * the activity and callback, then either connects or asks for the permission; after a grant the
 * client connects and onConnected starts the updates. startLocationUpdates is the single gate that
 * every path goes through: it goes on only when connected, a callback is waiting and the
 * permission is held. onLocationChanged removes the updates and clears the callback, so later
 * lifecycle calls find nothing to restart.
 */
package com.drarotix.myantsms.services.location;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.drarotix.myantsms.utils.ConstantUtils;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import timber.log.Timber;

/**
 * Resolves the user's location for the dashboard: asks for the fine location permission (request
 * code 111) and hands one fix per resolveLocation call to its callback, from the fused provider's
 * last location or else its next update. Updates run only while the activity is resumed.
 */
public class AntsmsLocationResolver implements GoogleApiClient.ConnectionCallbacks, LocationListener {

    private final GoogleApiClient mGoogleApiClient;
    private final LocationRequest mLocationRequest;
    /**
     * Replaced by every resolveLocation call; hasPermission checks against whichever activity was
     * passed last.
     */
    private Activity mActivity;
    /**
     * The callback waiting for a fix; null once it has one.
     */
    private OnLocationResolvedListener mListener;
    /**
     * Set in onConnected and cleared on suspension; the client's location API is used only while
     * it is true.
     */
    private boolean mConnected;

    public AntsmsLocationResolver(Activity activity) {
        mActivity = activity;
        // Built once and reused for every update registration; interval, fastest interval and
        // minimum displacement come from ConstantUtils.
        mLocationRequest = new LocationRequest()
                .setInterval(ConstantUtils.UPDATE_INTERVAL_IN_MILLISECONDS)
                .setFastestInterval(ConstantUtils.FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setSmallestDisplacement(ConstantUtils.DISPLACEMENT);
        // The resolver registers itself as the connection callback, so a successful connect lands
        // in onConnected.
        mGoogleApiClient = new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(this)
                .addApi(LocationServices.API)
                .build();
    }

    public void resolveLocation(Activity activity, OnLocationResolvedListener listener) {
        mActivity = activity;
        mListener = listener;
        if (hasPermission()) {
            // While the connection is still being made, startLocationUpdates stops at its guard
            // and onConnected starts the updates later; on an already connected client it proceeds
            // at once.
            mGoogleApiClient.connect();
            startLocationUpdates();
        } else {
            // The answer comes back to the activity, which has to forward it to
            // onRequestPermissionsResult for the request to go on.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    ConstantUtils.PERMISSIONS_REQUEST_FINE_LOCATION);
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The permission is checked again instead of reading grantResults; a denial or another
        // request code leaves the callback stored but idle.
        if (requestCode == ConstantUtils.PERMISSIONS_REQUEST_FINE_LOCATION && hasPermission()) {
            mGoogleApiClient.connect();
            startLocationUpdates();
        }
    }

    public void onStart() {
        if (hasPermission()) {
            // The stored callback is kept, so a request still waiting resumes through onConnected
            // after the reconnect.
            mGoogleApiClient.connect();
        }
    }

    public void onResume() {
        // A no-op unless a callback is waiting and the client is connected.
        startLocationUpdates();
    }

    public void onPause() {
        stopLocationUpdates();
    }

    public void onStop() {
        stopLocationUpdates();
    }

    public void onDestroy() {
        stopLocationUpdates();
        // Clearing the callback keeps any later fix from reaching an activity that is gone.
        mListener = null;
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        mConnected = true;
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        mConnected = false;
        // Reconnects at once; onConnected restarts the updates if a callback is still waiting.
        mGoogleApiClient.connect();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Updates are removed and the field is cleared before the callback runs, so a callback
        // that calls resolveLocation again keeps its new request instead of having it wiped
        // afterwards.
        stopLocationUpdates();
        OnLocationResolvedListener listener = mListener;
        mListener = null;
        if (listener != null) {
            listener.onLocationResolved(location);
        }
    }

    private void startLocationUpdates() {
        if (!mConnected || mListener == null || !hasPermission()) {
            return;
        }
        Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (lastLocation != null) {
            // A cached fix is delivered synchronously, with no update registration at all.
            onLocationChanged(lastLocation);
        } else {
            Timber.i("resolveLocation: waiting for a location update");
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    private void stopLocationUpdates() {
        // Only a connected client is asked to remove updates; registrations are made only while
        // mConnected is true.
        if (mConnected) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
    }

    /**
     * Checked on every start, because the user can revoke the permission while the resolver is
     * alive.
     */
    private boolean hasPermission() {
        return ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public interface OnLocationResolvedListener {
        void onLocationResolved(Location location);
    }
}
