package com.drarotix.myantsms.services.scheduler;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.drarotix.myantsms.data.model.address.Address;
import com.drarotix.myantsms.data.remote.AntsmsClient;
import com.drarotix.myantsms.utils.ConstantUtils;
import com.drarotix.myantsms.utils.PreferenceUtils;
import com.drarotix.myantsms.utils.TimeUtils;
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import timber.log.Timber;

/*
 * Background worker that pings the server with the user's location and whether location services are on
 */
public class StatusJobService extends Worker {
    /**
     * Worker that pings the server with the input location, the first company coordinates and
     * whether location tracking counts as on.
     */
    private static final String TAG = "StatusJobService";
    private final Context mContext;
    public StatusJobService(@NonNull Context appContext, @NonNull WorkerParameters params) {
        super(appContext, params);
        mContext = appContext;
    }

    @NonNull
    @Override
    public Result doWork() {
        Data tracks = getInputData();
        // Missing input keys fall back to 0.0, so (0, 0) can be sent as the user's position.
        double latitude = tracks.getDouble("latitude",0.0);
        double longitude = tracks.getDouble("longitude",0.0);

        Location location = new Location("antsms");
        location.setLatitude(latitude);
        location.setLongitude(longitude);

        Log.d(TAG, "location" + location + "Lat: " + location.getLatitude() + " Log: " + location.getLongitude());
        // The ping subscription is asynchronous, so success is returned before any ping completes.
        syncAllData(location);
        return Result.success();
    }
    @Override
    public void onStopped() {
        super.onStopped();
    }

    private void syncAllData(Location location) {
        try {
            if (isTrackingLocation()) {
                pingServer(location, true);
            } else
                pingServer(location, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void pingServer(Location location, Boolean isGpsOn) {
        String user_id = PreferenceUtils.getUserId(mContext);
        Address companyAddress = PreferenceUtils.getCompanyAddress(getApplicationContext());
        // No ping is sent without a company address; only the first address entry is used.
        if (companyAddress == null) return;
        double work_lat = companyAddress.getData().get(0).getLocation().getLat();
        double work_lng = companyAddress.getData().get(0).getLocation().getLng();
        String user_latitude = String.valueOf(location.getLatitude());
        String user_longitude = String.valueOf(location.getLongitude());
        if (!TextUtils.isEmpty(user_id)) {

            // Only the current connectivity is read, so a run sends at most one ping and leaves no
            // connectivity listener registered: connected sends it, any other state returns an error.
            Observable.just(Connectivity.create(getApplicationContext()))
                    .flatMap(connectivity -> pingServerWhenConnected(user_id, user_latitude, user_longitude, work_lat, work_lng, isGpsOn,connectivity))
                    .subscribeOn(Schedulers.io())
                    .subscribe(response -> {
                                Log.i(TAG, "pingServer: " + String.valueOf(response));
                            }
                            , throwable -> {
                                //show error
                                Log.i(TAG, "pingServer: " + throwable.getLocalizedMessage());
                            });
        }

    }


    public ObservableSource<Response<Void>> pingServerWhenConnected(String user_id,
                                                   String user_latitude,
                                                   String user_longitude,
                                                   double work_lat,
                                                   double work_lng,
                                                   Boolean isGpsOn,
                                                   Connectivity connectivity) throws Exception {
        // Only the CONNECTED state sends the ping; every other state maps to an error.
        if(connectivity.getState() == NetworkInfo.State.CONNECTED)
            return AntsmsClient.getInstance(getApplicationContext()).pingServer(user_id, user_latitude, user_longitude, work_lng, work_lat,isGpsOn);

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            String message = "check your network connection";
            Timber.e(message);
                });

        // The Callable form creates the exception only when the error is subscribed to.
        return Observable.error(() -> new RuntimeException("not connected"));
    }

    /**
     * Tracking counts as on when GPS or network is enabled and the working-hour status is not 11.
     * An exception while reading providers yields false.
     */
    private boolean isTrackingLocation() {
        boolean isTrackingLocation = false;
        try {
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            // getting GPS status
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            isTrackingLocation = isGPSEnabled || isNetworkEnabled;

        } catch (Exception e) {
            e.printStackTrace();
        }
        //Check the time of the day
        return isTrackingLocation && !(TimeUtils.isWorkingHour(getApplicationContext()) == ConstantUtils.isPastTime);
    }

}
