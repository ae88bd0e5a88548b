/*
 * Service that registers itself with LocationManager when created, keeps the newest location in
 * mLastLocation and unregisters when destroyed. Clients bind through DistanceTravelBinder and call
 * getDistanceTraveled, which compares that location with the first address stored in preferences
 * on every call.
 */
package com.drarotix.myantsms.services.distance;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.drarotix.myantsms.data.model.address.Address;
import com.drarotix.myantsms.utils.ConstantUtils;
import com.drarotix.myantsms.utils.PreferenceUtils;

import timber.log.Timber;

/**
 * Bound service the clocking fragments read. It follows the device location and gives the distance in
 * km from the user to the company's first address, 0 until there is a fix.
 */
public class DistanceTraveledService extends Service implements LocationListener {

    private final IBinder mBinder = new DistanceTravelBinder();
    private LocationManager mLocationManager;
    private Location mLastLocation;

    public class DistanceTravelBinder extends Binder {
        public DistanceTraveledService getService() {
            // Returns the service itself, so a client in the same process calls its methods
            // directly.
            return DistanceTraveledService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // GPS is tried before the network provider, so the starting location comes from GPS when
        // it has one and from the network otherwise. Updates are requested from every enabled
        // provider.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (!mLocationManager.isProviderEnabled(provider)) continue;
                if (mLastLocation == null) mLastLocation = mLocationManager.getLastKnownLocation(provider);
                mLocationManager.requestLocationUpdates(provider, ConstantUtils.FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS,
                        ConstantUtils.DISPLACEMENT, this);
            } catch (SecurityException e) {
                // A missing location permission is logged for that provider and skipped. If no
                // provider succeeds, mLastLocation stays null and the distance stays 0.
                Timber.e("no location permission: %s", e.getLocalizedMessage());
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        // Without this, the LocationManager would keep calling onLocationChanged on a destroyed
        // service.
        mLocationManager.removeUpdates(this);
        super.onDestroy();
    }

    /**
     * Km from the last fix to the company's first address; 0 while there is no fix or no address.
     */
    public double getDistanceTraveled() {
        Address companyAddress = PreferenceUtils.getCompanyAddress(getApplicationContext());
        // The address is reread on every call, so a change in preferences shows up on the next
        // read. A location exactly on the address also gives 0.
        if (mLastLocation == null || companyAddress == null || companyAddress.getData().isEmpty()) return 0;

        com.drarotix.myantsms.data.model.address.Location workstation = companyAddress.getData().get(0).getLocation();
        Location workstationLocation = new Location("workstation_location");
        workstationLocation.setLatitude(workstation.getLat());
        workstationLocation.setLongitude(workstation.getLng());
        // distanceTo returns metres as a float, so 2500 m becomes 2.5 km.
        return mLastLocation.distanceTo(workstationLocation) / 1000d;
    }

    @Override
    public void onLocationChanged(Location location) {
        // A location from any enabled provider replaces the previous one, whatever its accuracy.
        mLastLocation = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
