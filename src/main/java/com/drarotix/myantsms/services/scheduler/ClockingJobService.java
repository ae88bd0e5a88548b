/*
 * Runs as a background work job that builds a Play services location client, starts high-accuracy
 * fused location updates once it connects, and on the first fix decides whether to clock the user
 * out and then whether to clock them in automatically. Both decisions combine today's rows in the
 * local clockings database with saved preferences: the company address and radius, the user's
 * shift, the server clocking state and the auto clocking setting. Distance to the first company
 * address decides whether the user is at work. A clock-in inserts a not-synced row, while a
 * clock-out rewrites one existing row with a clock-out status, and each write is logged as an
 * analytics event.
 */
package com.drarotix.myantsms.services.scheduler;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.data.local.DatabaseClient;
import com.drarotix.myantsms.data.local.clockout.Clockings;
import com.drarotix.myantsms.data.model.address.Address;
import com.drarotix.myantsms.data.model.clocking.Clocking;
import com.drarotix.myantsms.data.model.singleShit.ShiftData;
import com.drarotix.myantsms.utils.ConstantUtils;
import com.drarotix.myantsms.utils.PreferenceUtils;
import com.drarotix.myantsms.utils.TimeUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import timber.log.Timber;

/**
 * Background worker that connects to Google Play location services and, on its first location fix,
 * checks first for an auto clock-out and then for an auto clock-in against the clockings stored
 * locally.
 */
public class ClockingJobService extends Worker implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {
    private static final String TAG = "ClockingJobService";
    private Context mContext;
    private LocationManager locationManager;
    private Location currentBestLocation;

    //location vars
    private LocationRequest mLocationRequest;
    /**
     * Replaced on every callConnection; stopLocationUpdate and the disconnect in onLocationChanged
     * act on whichever client was built last.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * The application context is kept for permission checks, preference reads and string resources
     * used later in callbacks.
     */
    public ClockingJobService(@NonNull Context appContext, @NonNull WorkerParameters params) {
        super(appContext, params);
        mContext = appContext;
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        Log.d(TAG, "Starting work " + getId());

        Data inputData = getInputData();
        double latitude = inputData.getDouble("latitude", 0.0);
        double longitude = inputData.getDouble("longitude", 0.0);

        Location location = new Location("antsms");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        Log.d(TAG, "location" + location + "Lat: " + location.getLatitude() + " Log: " + location.getLongitude());

        // All further work happens in callbacks: onConnected starts updates, and onLocationChanged
        // runs the clocking checks and then tears the client down.
        callConnection();

        // connect() is asynchronous, so success is reported before any location callback arrives,
        // and the client and its updates outlive this call until the first fix.
        return ListenableWorker.Result.success();
    }

    /**
     * Removes this worker's location listener from the current client when the job is stopped.
     */
    @Override
    public void onStopped() {
        stopLocationUpdate();
    }

    /*code for location updates*/
    /**
     * Create an instance of GoogleAPIClient.
     */
    private synchronized void callConnection() {
        // The request must exist before connect(), because onConnected passes it straight to
        // requestLocationUpdates.
        initLocationRequest();
        // A fresh client per call, with this worker registered both for connection events and for
        // connection failures.
        mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                .addOnConnectionFailedListener(this)
                .addConnectionCallbacks(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    /**
     * Timing and displacement limits come from ConstantUtils; high-accuracy priority asks the
     * fused provider to favour GPS-level fixes.
     */
    private void initLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(ConstantUtils.UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setMaxWaitTime(ConstantUtils.UPDATE_MAX_WAIT_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(ConstantUtils.FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setSmallestDisplacement(ConstantUtils.DISPLACEMENT);
    }

    private void startLocationUpdate() {
        // A true result means neither permission is held, so no updates are requested and no
        // clocking check runs in this job.
        if (checkLocationPermission()) {
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }

    private void stopLocationUpdate() {
        // Uses the listener identity of this worker, matching the registration made in
        // startLocationUpdate.
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }

    @Override
    public void onConnected(Bundle bundle) {
        Timber.i("JobSchedulerService.onConnected()");
        startLocationUpdate();
    }

    /**
     * Returns true when neither fine nor coarse location permission is granted.
     */
    private boolean checkLocationPermission() {
        // Both comparisons must be true for the result to be true; for example, with only coarse
        // permission granted the second comparison is false, the result is false and updates
        // start.
        return ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects straight away and shows a toast; onConnected will request updates again after
        // the reconnect.
        mGoogleApiClient.connect();
        Timber.i("API Client Connection Suspended!");
        Toast.makeText(mContext, "API Client Connection Suspended!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // No retry is made, so a failed connection ends the job without any clocking decision.
        Timber.e("API Client Connection Failed!");
        Toast.makeText(mContext, "API Client Connection Failed!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLocationChanged(Location location) {
        Timber.i("JobSchedulerService.onLocationChanged()");

        // Clock-out is checked first, but each check starts its own AsyncTask, so the database
        // reads and writes of the two may finish in either order.
        hasAutoClockOut(location);
        hasAutoClockIn(location);

        // One fix per run; the next run connects again.
        stopLocationUpdate();
        mGoogleApiClient.disconnect();
    }

    /*code for location updates*/


    private void hasAutoClockIn(Location location) {
        /*cases for clocking in automatically
        1. user at work
        2. is a weekday
        3. user has auto clocking enabled from settings
        4. auto clock in not done
        */

        @SuppressLint("StaticFieldLeak")
        class checkForUnSyncedClockInAsyncTask extends AsyncTask<Void, Void, Clockings> {

            /**
             * Looks up today's row whose time_out is still the "17:00:00" placeholder, with today
             * written as yyyy-MM-dd in the default locale; rows saved with a shift clock-out time
             * do not match this lookup.
             */
            @Override
            protected Clockings doInBackground(Void... params) {

                String date_now = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().getTime());
                return DatabaseClient.getInstance(getApplicationContext()).getAppDatabase()
                        .clockingsDao()
                        .getClockInByTimeOutAndDate("17:00:00", date_now);

            }

            /**
             * Runs on the main thread after the lookup, so the preference reads and distance check
             * below happen there.
             */
            @Override
            protected void onPostExecute(Clockings todaysClockIn) {

                super.onPostExecute(todaysClockIn);

                TimeUtils.isWorkingHour(getApplicationContext());

                /* 2. check if its weekday*/
                boolean isWeekDay = TimeUtils.isWeekDay();

                /* 3. check if the user is within work radius*/

                float staffDistance = getDistanceInKm(location);
                // Only the first entry of the saved address data is used, so that list must hold
                // at least one entry.
                Address staff_workstation_address = PreferenceUtils.getCompanyAddress(getApplicationContext());
                boolean isWithInWorkPremises = false;
                // The radius is in metres and the distance in kilometres; for a radius of 500 the
                // limit is 0.5, so a fix 0.3 km away counts as inside. A distance of exactly 0,
                // which getDistanceInKm also returns for a null location, counts as outside here.
                if ((staffDistance > 0 && staffDistance <= ((staff_workstation_address.getData().get(0)).getRadius() / 1000.0F))) {
                    isWithInWorkPremises = true;
                }

                /* 4. check if auto clock hasnt been done */
                boolean hasLocalAutoClocking = true;
                // Finding a placeholder row means today's auto clock-in already exists, which
                // blocks another one.
                if (todaysClockIn != null) {
                    hasLocalAutoClocking = false;
                }

                /* 5. check if clock enabled in settings*/
                boolean isAutoClockInOnEnabled = PreferenceUtils.getSettingPref(getApplicationContext(), mContext.getString(R.string.is_auto_clock_in_out_enabled));
                boolean isNotificationEnabled = PreferenceUtils.getSettingPref(getApplicationContext(), mContext.getString(R.string.is_notification_enabled));


                boolean canAutoClockIn = false;
                // Clock-in requires being inside the radius, a weekday, no placeholder row for
                // today yet and the auto clocking setting switched on.
                if (isWithInWorkPremises && isWeekDay && hasLocalAutoClocking && isAutoClockInOnEnabled) {
                    canAutoClockIn = true;
                }

                if (canAutoClockIn) {
                    saveClockInLocally();
                }
            }
        }
        new checkForUnSyncedClockInAsyncTask().execute();
    }


    private void saveClockInLocally() {
        // time_in uses the default locale's time format, not the fixed HH:mm:ss pattern used for
        // the placeholder.
        String time_in = DateFormat.getTimeInstance().format(new Date());
        // A shift with no data keeps the placeholder as time_out.
        ShiftData shiftData = PreferenceUtils.getUserShift(getApplicationContext()).getData();
        // This default matches the placeholder time_out that the clock-in lookup searches for. A
        // shift clock-out value replaces it; the clock-out check accepts either.
        String time_out = "17:00:00";
        if (shiftData != null) {
            time_out = shiftData.getClockOut();
        }

        // Today's date is fixed here, before the background thread runs, and is reused for both
        // the lookup and the new row's created_at.
        String date_now = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().getTime());
        final String finalTime_out = time_out;
        // The database work runs on a plain new thread so it stays off the main thread, which is
        // where this method is called from.
        Runnable saveClockIn = () -> {
            // This is the same status-and-date query that the clock-out check uses to find today's
            // clock-in.
            List<Clockings> unSyncedClocking = DatabaseClient
                    .getInstance(getApplicationContext())
                    .getAppDatabase()
                    .clockingsDao()
                    .getClockOutByStatusAndDate(ConstantUtils.CLOCK_IN_NOT_SYNCED_WITH_SERVER, date_now);

            if (!unSyncedClocking.isEmpty()) {
                DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
                // created_at holds only a date, so midnight is appended to fit the full pattern; a
                // stored yyyy-MM-dd value becomes that day at 00:00:00 before isToday checks it.
                DateTime localClockInDate = formatter.parseDateTime(unSyncedClocking.get(0).getCreated_at() + " 00:00:00");
                boolean isDayOfLocalClockIn = TimeUtils.isToday(localClockInDate);

                Clockings clocking = new Clockings();

                clocking.setClocking_uuid(null);
                clocking.setTime_in(time_in);
                clocking.setTime_out(finalTime_out);
                clocking.setStatus(ConstantUtils.CLOCK_IN_NOT_SYNCED_WITH_SERVER);
                clocking.setCreated_at(date_now);

                if (!isDayOfLocalClockIn) {
                    DatabaseClient.getInstance(getApplicationContext()).getAppDatabase().clockingsDao().insert(clocking);
                } else {
                    DatabaseClient.getInstance(getApplicationContext()).getAppDatabase().clockingsDao().delete(clocking);
                }

                Map<String, String> value = new HashMap<>();
                value.put("message", "saved clock out Data locally at " + DateFormat.getTimeInstance().format(new Date()) + " on " + new SimpleDateFormat("EEE, d MMM", Locale.getDefault()).format(Calendar.getInstance().getTime()));
                logFireBaseEvent(value, "saveClockInLocally");
            } else {
                // With no row for today, a new clock-in row is inserted with a null uuid, the
                // current time in, the chosen time_out and the not-synced clock-in status.
                Clockings clocking = new Clockings();
                clocking.setClocking_uuid(null);
                clocking.setTime_in(time_in);
                clocking.setTime_out(finalTime_out);
                clocking.setStatus(ConstantUtils.CLOCK_IN_NOT_SYNCED_WITH_SERVER);
                clocking.setCreated_at(date_now);

                DatabaseClient.getInstance(getApplicationContext()).getAppDatabase().clockingsDao().insert(clocking);
                Map<String, String> value = new HashMap<>();
                value.put("message", "saved clock out shiftData locally at " + DateFormat.getTimeInstance().format(new Date()) + " on " + new SimpleDateFormat("EEE, d MMM", Locale.getDefault()).format(Calendar.getInstance().getTime()));
                logFireBaseEvent(value, "saveClockInLocally");
            }
        };
        // The thread is not joined, so the job does not wait for the insert, and an exception from
        // it only ends that thread.
        new Thread(saveClockIn).start();
    }

    private void hasAutoClockOut(Location location) {
        /*cases for clocking out automatically
        1. its off time hours
        2. is a weekday
        3. user not at work
        4. not clocked out on server
        5. not clocked out locally
        6. a local auto clocking exists
        7. user has auto clocking enabled from settings
        */

        @SuppressLint("StaticFieldLeak")
        class checkForUnsyncedClockOutAsyncTask extends AsyncTask<Void, Void, List<Clockings>> {

            /**
             * Returns every row from today that still has the not-synced clock-in status, which is
             * the kind of row saveClockInLocally writes.
             */
            @Override
            protected List<Clockings> doInBackground(Void... params) {

                String date_now = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().getTime());
                return DatabaseClient.getInstance(getApplicationContext()).getAppDatabase()
                        .clockingsDao()
                        .getClockOutByStatusAndDate(ConstantUtils.CLOCK_IN_NOT_SYNCED_WITH_SERVER, date_now);

            }

            @Override
            protected void onPostExecute(List<Clockings> clocking) {

                super.onPostExecute(clocking);
                // With no saved server clocking data, no clock-out is attempted at all.
                Clocking clockingServer = PreferenceUtils.getUserClocking(getApplicationContext());
                if (clockingServer.getData() == null) {
                    return;
                }
                /* 4. check if clocked-in user server */
                boolean didClockInServer = false;
                // A server time_out of "00:00:00" is read as being clocked in on the server;
                // getTimeOut must not return null here.
                if (clockingServer.getData().getTimeOut().equals("00:00:00")) {
                    didClockInServer = true;
                }

                /* 5. check if clocked-in locally */
                boolean didClockInLocally = false;
                if (!clocking.isEmpty()) {
                    // Only the first row is checked; it counts as clocked in locally while its
                    // time_out is still what saveClockInLocally wrote: the shift's clock-out or
                    // the "17:00:00" placeholder.
                    ShiftData shiftData = PreferenceUtils.getUserShift(getApplicationContext()).getData();
                    // The first row's time_out must not be null, since equals is called on it.
                    String time_out = clocking.get(0).getTime_out();
                    if (time_out.equals("17:00:00") || (shiftData != null && time_out.equals(shiftData.getClockOut()))) {
                        didClockInLocally = true;
                    }
                }

                /* 1. check if its off time hours*/
                boolean isOutTime = true;
                // Only the ConstantUtils.isPastTime result counts as after working hours; any
                // other value from isWorkingHour blocks the clock-out.
                int is_working_or_rest_time = TimeUtils.isWorkingHour(getApplicationContext());
                if (!(is_working_or_rest_time == ConstantUtils.isPastTime)) {
                    isOutTime = false;
                }

                /* 2. check if its weekday*/
                boolean isWeekDay = TimeUtils.isWeekDay();

                /* 3. check if the user is within work radius*/
                float staffDistance = getDistanceInKm(location);
                Address staff_workstation_address = PreferenceUtils.getCompanyAddress(getApplicationContext());
                boolean isWithInWorkPremises = false;
                // Unlike the clock-in check, a distance of 0 counts as inside here, so a null
                // location, reported as 0, never leads to a clock-out.
                if ((staffDistance >= 0 && staffDistance <= ((staff_workstation_address.getData().get(0)).getRadius() / 1000.0F))) {
                    isWithInWorkPremises = true;
                }

                /* 6. check if a local auto clocking exists */
                boolean hasLocalAutoClocking = false;
                if (!clocking.isEmpty()) {
                    hasLocalAutoClocking = true;
                }

                /* 7. check if auto clock enabled in settings*/
                Boolean isAutoClockInOnEnabled = PreferenceUtils.getSettingPref(getApplicationContext(), mContext.getString(R.string.is_auto_clock_in_out_enabled));
                Boolean isNotificationEnabled = PreferenceUtils.getSettingPref(getApplicationContext(), mContext.getString(R.string.is_notification_enabled));


                boolean canAutoClockOut = false;
                // Clock-out needs the user outside the radius, past working hours, on a weekday,
                // clocked in on the server and locally, and auto clocking enabled.
                if ((!isWithInWorkPremises) && isOutTime && isWeekDay && didClockInServer && didClockInLocally && hasLocalAutoClocking && isAutoClockInOnEnabled) {
                    canAutoClockOut = true;
                }

                if (canAutoClockOut) {
                    // Only the first of today's status-4 rows is updated.
                    saveClockOutLocally(clocking.get(0));
                }
            }
        }
        new checkForUnsyncedClockOutAsyncTask().execute();
    }

    /**
     * Builds a copy of the stored row that keeps its id, uuid, time_in and created_at, then
     * replaces time_out with the current time and sets the clock-out not-synced status.
     */
    private void saveClockOutLocally(Clockings localClocking) {
        String time_in = localClocking.getTime_in();
        String time_out = DateFormat.getTimeInstance().format(new Date());

        Clockings clocking = new Clockings();
        clocking.setClocking_uuid(localClocking.getClocking_uuid());
        clocking.setTime_in(time_in);
        clocking.setTime_out(time_out);
        clocking.setStatus(ConstantUtils.CLOCK_OUT_NOT_SYNCED_WITH_SERVER);
        clocking.setCreated_at(localClocking.getCreated_at());
        // Copying the id makes update() write back to the row that was read, rather than
        // describing a different row.
        clocking.setId(localClocking.getId());

        @SuppressLint("StaticFieldLeak")
        class saveClockOutAsyncTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... params) {

                // The update runs on the AsyncTask background thread; onPostExecute logs the event
                // only after it returns without an exception.
                DatabaseClient.getInstance(getApplicationContext())
                        .getAppDatabase()
                        .clockingsDao()
                        .update(clocking);


                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                Map<String, String> value = new HashMap<>();
                value.put("message", "saved clock out data locally at " + DateFormat.getTimeInstance().format(new Date()) + " on " + new SimpleDateFormat("EEE, d MMM", Locale.getDefault()).format(Calendar.getInstance().getTime()));
                logFireBaseEvent(value, "saveClockOutLocally");
            }
        }
        new saveClockOutAsyncTask().execute();
    }

    /**
     * A null location returns 0, which the clock-in check treats as outside the premises and the
     * clock-out check treats as inside.
     */
    private float getDistanceInKm(Location staff_location) {
        if (staff_location == null) {
            return 0f;
        }
        Address staff_workstation_address = PreferenceUtils.getCompanyAddress(mContext);
        // The workstation coordinates come from the first saved address entry, the same entry
        // whose radius the checks compare against.
        com.drarotix.myantsms.data.model.address.Location workstation_location = (staff_workstation_address.getData().get(0)).getLocation();
        Location workstationLocation = new Location("workstation_location");
        workstationLocation.setLatitude(workstation_location.getLat());
        workstationLocation.setLongitude(workstation_location.getLng());

        Location staffLocation = new Location("staff_location");
        staffLocation.setLatitude(staff_location.getLatitude());
        staffLocation.setLongitude(staff_location.getLongitude());

        // distanceTo gives metres, so dividing by 1000 yields kilometres; for example, 1500 m
        // becomes 1.5.
        return (workstationLocation.distanceTo(staffLocation) / 1000);

    }

    /**
     * Copies each map entry into the Bundle as a string parameter and logs it under the given
     * event name.
     */
    private void logFireBaseEvent(Map<String, String> messages, String event) {
        FirebaseAnalytics mFireBaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
        Bundle params = new Bundle();
        for (Map.Entry<String, String> message : messages.entrySet()) {
            params.putString(message.getKey(), message.getValue());
        }

        mFireBaseAnalytics.logEvent(event, params);
    }

    private Location getLocation() {
        boolean isGPSEnabled = this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = this.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (isGPSEnabled) {
            if (currentBestLocation == null) {
                if (locationManager != null && checkLocationPermission()) {
                    currentBestLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
            }
        } else if (isNetworkEnabled) {
            if (locationManager != null && checkLocationPermission()) {
                currentBestLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        }

        return currentBestLocation;
    }
}
