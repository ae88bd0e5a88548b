package com.drarotix.myantsms.services.scheduler;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.activities.dashboard.DashboardActivity;
import com.drarotix.myantsms.data.model.address.Address;
import com.drarotix.myantsms.data.model.address.AddressData;
import com.drarotix.myantsms.data.model.singleShit.SingleShift;
import com.drarotix.myantsms.utils.ConstantUtils;
import com.drarotix.myantsms.utils.NotificationUtils;
import com.drarotix.myantsms.utils.PreferenceUtils;
import com.drarotix.myantsms.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import timber.log.Timber;

/**
 * Worker that waits for a location fix and alerts the user about arriving at or leaving the first
 * company address, or about GPS being off. Its alerts go to a local broadcast plus a sound in the
 * foreground, or to a notification that opens the dashboard in the background.
 */
public class NotificationJobService extends Worker {
    private static final String TAG = "NotificationJobService";
    final private Context mContext;

    public NotificationJobService(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        mContext = context;
    }

    @NonNull
    @Override
    public Result doWork() {
        Log.d(TAG,"Starting work "+getId());
        Data tracks = getInputData();
        // Missing input keys fall back to 0.0, so the location built here can be (0, 0).
        double latitude = tracks.getDouble("latitude",0.0);
        double longitude = tracks.getDouble("longitude",0.0);

        Location location = new Location("antsms");
        location.setLatitude(latitude);
        location.setLongitude(longitude);

        Log.d(TAG, "location" + location + "Lat: " + location.getLatitude() + " Log: " + location.getLongitude());
        // requestLocationUpdates without a Looper argument delivers callbacks on the calling
        // thread's looper. The worker thread has none, so the registration runs on the main looper
        // instead.
        Handler handler = new Handler(Looper.getMainLooper());
        // The work reports success right away, before notifyStaff has run or any fix has arrived.
        handler.postDelayed(() -> notifyStaff(location), 1000);

        return Result.success();
    }

    /**
     * The listener's location parameter is a separate value from the one passed in; every check
     * below uses the fix from the listener.
     */
    private void notifyStaff(Location location){
        LocationListener mLocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(final Location location) {
                        // One fix per run; the next run registers again.
                        ((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);

                        // Speed is in metres per second, so 6.95 m/s is about 25 km/h. Both alerts
                        // run when the fix is more accurate than 100 m at or below that speed.
                        if(location.getAccuracy() <100 && location.getSpeed() < 6.95){
                            //alert user that they are within premises
                            alertCloseToWorkPlace(location);
                            //alert user to clock out
                            remindUserToClockOut(location);
                        }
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
        };

        try {
            // Get LocationManager object from System Service LOCATION_SERVICE
            LocationManager mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

            if (mLocationManager != null) {
                // getting GPS status
                Boolean isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

                // getting network status
                Boolean isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                // With neither GPS nor network enabled, no updates are requested and no alert is
                // sent.
                if (!isGPSEnabled && !isNetworkEnabled) {
                    // no network provider is enabled
                    mLocationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                    Timber.e("No provider enabled");
                } else {
                    // check for permissions
                    if (checkLocationPermission())
                        return;

                    // GPS is used when enabled. The network provider is used only when GPS is off,
                    // and then the GPS-off alert is raised first.
                    if(isGPSEnabled){
                        //first check the GPS then Network Provider
                        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                                ConstantUtils.UPDATE_INTERVAL_IN_MILLISECONDS, ConstantUtils.DISPLACEMENT, mLocationListener);

                        Timber.d("GPS Enabled");

                    }else{
                        sendGpsOffNotification();

                        mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                                ConstantUtils.UPDATE_INTERVAL_IN_MILLISECONDS, ConstantUtils.DISPLACEMENT, mLocationListener);

                        Timber.d("Network");

                    }
                }
            }

        } catch (Exception e) {
            // Any exception here, including a SecurityException from requesting updates, is logged
            // and dropped.
            Timber.d("onCreate: %s", e.getMessage());
        }

    }

    private void remindUserToClockOut(Location location) {

        Address companyAddress = PreferenceUtils.getCompanyAddress(mContext);
        double work_lat = 0;
        double work_lng = 0;
        int work_radius = 0;
        // Without a stored company address, no reminder is sent.
        if (companyAddress == null) return;
        List<AddressData> data = companyAddress.getData();

        // Only the first address entry is used; an empty list throws here.
        work_lat = data.get(0).getLocation().getLat();
        work_lng = companyAddress.getData().get(0).getLocation().getLng();
        work_radius = companyAddress.getData().get(0).getRadius();

        String user_id = PreferenceUtils.getUserId(getApplicationContext());
        Location work_location = new Location(LocationManager.PASSIVE_PROVIDER);
        work_location.setLatitude(work_lat);
        work_location.setLatitude(work_lng);

        float distance_from_premises = getLocationInKm(location);

        // Until a next-alert time is stored, a past time lets the first reminder through.
        String alert_time = PreferenceUtils.readSharedSetting(mContext,
          mContext.getResources().getString(R.string.location_service_not_in_office),
          "1970-01-01 00:00");

        DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm");
        // The stored value must match this pattern, which is the one used when saving it below;
        // otherwise parseDateTime throws.
        DateTime date_time = dateFormatter.parseDateTime(alert_time);

        boolean time_not_reached = TimeUtils.minutesBetweenNowAnd(date_time) > 60;

        // The reminder only fires when automatic clock in/out is on in the default preferences
        // file.
        boolean auto_clock_out = PreferenceUtils.readSharedSetting(mContext, "automatic_clock_in_out", false, "com.drarotix.myantsms_preferences");

        // The radius is treated as metres and doubled against a distance in km. A radius of 150
        // gives a threshold of 0.3 km. A distance of exactly 0, which is also what a null fix
        // yields, never counts.
        boolean is_not_close_to_work_premises = time_not_reached && (distance_from_premises > 0) && (distance_from_premises >= (work_radius * 2.0f) / 1000) && auto_clock_out;

        if (is_not_close_to_work_premises) {
            String title = "MyAntsms";
            String message = "You seem to have left the premises. If so, please remember to Clock Out.";
            String time_stamp = String.valueOf(System.currentTimeMillis());

            // The next alert time is one hour from now, saved in the same "yyyy-MM-dd HH:mm"
            // pattern the check above parses.
            final Calendar now = Calendar.getInstance();
            now.add(Calendar.HOUR, 1);
            String next_alert_time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
              .format(now.getTime());

            //send user to the dashboard
            //check if app is in background or foreground
            if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
                // app is in foreground, broadcast the push message
                Intent pushNotification = new Intent("pushNotification");
                pushNotification.putExtra("message", message);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(pushNotification);

                //save the next occurrence
                PreferenceUtils.saveSharedSetting(mContext,mContext.getResources()
                    .getString(R.string.location_service_not_in_office),
                    next_alert_time);
                NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
                notificationUtils.playNotificationSound();
            } else {
                Intent resultIntent = new Intent(getApplicationContext(), DashboardActivity.class);
                resultIntent.putExtra("message", message);

                //save the next occurrence
                PreferenceUtils.saveSharedSetting(mContext,mContext.getResources()
                  .getString(R.string.location_service_not_in_office),
                  next_alert_time);

                NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
                // NEW_TASK is needed to start an activity from a non-activity context. CLEAR_TASK
                // leaves the dashboard as the only activity in its task.
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                notificationUtils.showNotificationMessage(title, message, time_stamp,
                  resultIntent, "auto_clock_in",
                  ConstantUtils.NOTIFICATION_ID_AUTO_CLOCK_IN, "com.drarotix.myantsms.AUTO_CLOCK_IN");
            }
        }

    }

    /**
     * Sends the clock-in prompt when the fix is near the first company address within the 30
     * minutes before the shift's late time.
     */
    private void alertCloseToWorkPlace(Location location) {
        //get the users shift information
        SingleShift user_shift = PreferenceUtils.getUserShift(getApplicationContext());
        String clock_in_time = user_shift.getData().getTimeConsideredLate();
        // DateTime.parse expects an ISO-8601 string and throws on any other format.
        long minutes_between_clock_in_and_now = TimeUtils.minutesBetweenNowAnd(DateTime.parse(clock_in_time));


        Address companyAddress = PreferenceUtils.getCompanyAddress(mContext);
        if (companyAddress == null) return;

        double work_lat = companyAddress.getData().get(0).getLocation().getLat();
        double work_lng = companyAddress.getData().get(0).getLocation().getLng();
        int work_radius = companyAddress.getData().get(0).getRadius();

        String user_id = PreferenceUtils.getUserId(getApplicationContext());
        Location work_location = new Location(LocationManager.PASSIVE_PROVIDER);
        work_location.setLatitude(work_lat);
        work_location.setLatitude(work_lng);

        float distance_from_premises = getLocationInKm(location);

           // Only values strictly between -30 and 0 pass; both 0 and -30 are excluded.
           boolean is_past_30mins = 0 > minutes_between_clock_in_and_now && minutes_between_clock_in_and_now > -30;
           // Uses the same threshold as the clock-out check: inside twice the radius, converted
           // from metres to km.
           boolean is_within_premises = is_past_30mins && distance_from_premises > 0 && (distance_from_premises <= (work_radius * 2.0f) / 1000);

           if(is_within_premises){
            String title = "MyAntsms";
            String message = "You appear to have arrived within the premises. If so, please remember to Clock In. Consider turning on Automatic Clock In/Out.";
            String time_stamp = String.valueOf(System.currentTimeMillis());

            final Calendar now = Calendar.getInstance();
            now.add(Calendar.HOUR, 1);
            String location_service_off_time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
              .format(now.getTime());

            // Until a next-alert time is stored, a past time lets the first prompt through.
            String alert_time = PreferenceUtils.readSharedSetting(getApplicationContext(),
              mContext.getResources().getString(R.string.location_service_downtime),
              "1970-01-01 00:00");
            // No prompt until the stored next-alert time has passed.
            if (TimeUtils.minutesBetweenNowAnd(DateTimeFormat.forPattern("yyyy-MM-dd HH:mm").parseDateTime(alert_time)) <= 0) return;

            //send user to the dashboard
           //check if app is in background or foreground
           if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
            // app is in foreground, broadcast the push message
            Intent pushNotification = new Intent("pushNotification");
            pushNotification.putExtra("message", message);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(pushNotification);

            //save the next occurrence
            PreferenceUtils.saveSharedSetting(mContext,mContext.getResources()
              .getString(R.string.location_service_downtime),
              location_service_off_time);
            // play notification sound
            NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
            notificationUtils.playNotificationSound();
            } else {
              Intent resultIntent = new Intent(getApplicationContext(), DashboardActivity.class);
              resultIntent.putExtra("message", message);

              //save the next occurrence
              PreferenceUtils.saveSharedSetting(mContext,mContext.getResources()
                .getString(R.string.location_service_downtime),
                location_service_off_time);

              NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
              resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
              notificationUtils.showNotificationMessage(title, message, time_stamp,
                resultIntent, "auto_clock_in",
                ConstantUtils.NOTIFICATION_ID_AUTO_CLOCK_IN, "com.drarotix.myantsms.AUTO_CLOCK_IN");
            }

          }
    }

    /**
     * Alerts that GPS is off, limited to weekdays, a work status other than 11 and a small number
     * of repeats.
     */
    private void sendGpsOffNotification(){

        String title = "MyAntsms";
        String message = "GPS signal lost. Please ensure location is turned on, on your device. We'll keep trying to re-establish the GPS signal to restore service.";
        String time_stamp = String.valueOf(System.currentTimeMillis());

        final Calendar now = Calendar.getInstance();
        now.add(Calendar.HOUR, 1);
        String location_service_off_time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
          .format(now.getTime());

        // Until a next-alert time is stored, a past time lets the first alert through.
        String alert_time = PreferenceUtils.readSharedSetting(getApplicationContext(), mContext.getResources()
                .getString(R.string.location_service_downtime),
                "1970-01-01 00:00");


        // Positive once the stored next-alert time has passed.
        long minutesFromNowTill = TimeUtils.minutesBetweenNowAnd(
                DateTimeFormat.forPattern("yyyy-MM-dd HH:mm").parseDateTime(alert_time));
        //get the users shift information
        SingleShift user_shift = PreferenceUtils.getUserShift(getApplicationContext());

        // The shift's "HH:mm:ss" times, on today's date, in the "yyyy-MM-dd HH:mm" form this takes.
        String today = new SimpleDateFormat("yyyy-MM-dd ", Locale.getDefault()).format(Calendar.getInstance().getTime());
        int work_status = TimeUtils.getUserTimeWorkStatus(today + user_shift.getData().getClockIn().substring(0, 5), today + user_shift.getData().getClockOut().substring(0, 5));
        // The count is stored as a string; a non-numeric value throws NumberFormatException.
        int location_service_downtime_count = Integer.parseInt(PreferenceUtils.readSharedSetting(getApplicationContext(), mContext.getResources()
                .getString(R.string.location_service_downtime_count),
                "0"));

        // The check reads a missing count as 0, but the increment below reads it as 1. From an
        // empty setting the stored counts go 2, 3, 4, so at most three alerts pass before "<= 3"
        // fails. Nothing in this class resets the count.
        boolean isTheTimeForLocationDowntimeAvailable =
                TimeUtils.isWeekDay() &&
                work_status!= ConstantUtils.isPastTime &&
                minutesFromNowTill>0 &&
                location_service_downtime_count <= 3;

        if (isTheTimeForLocationDowntimeAvailable) {
            //check if app is in background or foreground
            if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
                // app is in foreground, broadcast the push message
                int count = Integer.parseInt(PreferenceUtils.readSharedSetting(getApplicationContext(),
                        mContext.getResources().getString(R.string.location_service_downtime_count), "1")) + 1;

                // The count is saved before the alert is sent in both branches.
                PreferenceUtils.saveSharedSetting(getApplicationContext(), mContext.getResources()
                        .getString(R.string.location_service_downtime_count),
                        String.valueOf(count));


                Intent pushNotification = new Intent("pushNotification");
                pushNotification.putExtra("message", message);
                pushNotification.putExtra("gps_location_off", true);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(pushNotification);

                //save the next occurrence
                PreferenceUtils.saveSharedSetting(mContext,mContext.getResources()
                                .getString(R.string.location_service_downtime),
                        location_service_off_time);
              // play notification sound
              NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
              notificationUtils.playNotificationSound();
            } else {
                int count = Integer.parseInt(PreferenceUtils.readSharedSetting(getApplicationContext(),mContext.getResources()
                        .getString(R.string.location_service_downtime_count), "1")) + 1;
                PreferenceUtils.saveSharedSetting(getApplicationContext(),mContext.getResources()
                        .getString(R.string.location_service_downtime_count),
                        String.valueOf(count));

                Intent resultIntent = new Intent(getApplicationContext(), DashboardActivity.class);
                resultIntent.putExtra("message", message);
                resultIntent.putExtra("gps_location_off", true);

                //save the next occurrence
                PreferenceUtils.saveSharedSetting(mContext,mContext.getResources()
                                .getString(R.string.location_service_downtime),
                        location_service_off_time);
                NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                notificationUtils.showNotificationMessage(title, message, time_stamp,
                  resultIntent, "auto_clock_in",
                  ConstantUtils.NOTIFICATION_ID_AUTO_CLOCK_IN, "com.drarotix.myantsms.AUTO_CLOCK_IN");
            }

        }
    }
    /**
     * Returns true only when neither fine nor coarse location is granted. The caller then returns
     * without registering a listener.
     */
    private boolean checkLocationPermission() {
        // check for permissions
        return ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Method that gets the distance in km of the logged in user from the workstation
     */
    private float getLocationInKm(Location location) {

        // A null fix yields 0 km, which every caller's "distance > 0" check rejects.
        if(location == null) return 0;

        Address companyAddress = PreferenceUtils.getCompanyAddress(mContext);
        Location workstationLocation;
        com.drarotix.myantsms.data.model.address.Location workstation_location;
        // The address is not null-checked here; both callers return on a null address before
        // calling.
        workstation_location = companyAddress.getData().get(0).getLocation();
        workstationLocation = new Location("workstation_location");
        workstationLocation.setLatitude(workstation_location.getLat());
        workstationLocation.setLongitude(workstation_location.getLng());

        Location staffLocation = new Location("staff_location");
        staffLocation.setLatitude(location.getLatitude());
        staffLocation.setLongitude(location.getLongitude());

        // distanceTo returns metres, so 1500 m becomes 1.5 km.
        return (workstationLocation.distanceTo(staffLocation) / 1000);
    }
}
