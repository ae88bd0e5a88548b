/*
 * Records one location sample per run of the worker. doWork picks a position: the last GPS or
 * network fix, or else the latitude and longitude in the input data. It copies that position, the
 * first stored company workstation's coordinates and its radius into a Tracks row. It then waits
 * on a single connectivity reading: when connected, saveRemoteServerWhenConnected posts the same
 * values, and a reply flips the row to synced; any other state produces an error that is only
 * logged. The row is inserted either way.
 */
package com.drarotix.myantsms.services.scheduler;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.drarotix.myantsms.data.local.DatabaseClient;
import com.drarotix.myantsms.data.local.locations.Tracks;
import com.drarotix.myantsms.data.model.address.AddressData;
import com.drarotix.myantsms.data.model.address.Address;
import com.drarotix.myantsms.data.remote.AntsmsClient;
import com.drarotix.myantsms.utils.ConstantUtils;
import com.drarotix.myantsms.utils.PreferenceUtils;
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

/**
 * Background worker that logs the user's location: the last fix (or the input location) becomes a
 * Tracks row, sent to the server while connected and marked synced; offline it stays unsynced for
 * UnSyncedMyAntsmsDataJobService.
 */
public class DistanceJobService extends Worker {
    /**
     * Tag for the Timber line logged when the upload does not happen.
     */
    private static final String TAG = "DistanceJobService";
    private final Context mContext;

    public DistanceJobService(@NonNull Context appContext, @NonNull WorkerParameters params) {
        super(appContext, params);
        mContext = appContext;
    }

    @NonNull
    @Override
    public Result doWork() {
        Data tracks = getInputData();
        Location location = getLastKnownLocation();
        if (location == null) {
            // With no fix the input data supplies the position; a missing key reads as 0.0, the
            // provider is recorded as "antsms", and accuracy, speed and the other fields keep the
            // values of a new Location.
            location = new Location("antsms");
            location.setLatitude(tracks.getDouble("latitude", 0.0));
            location.setLongitude(tracks.getDouble("longitude", 0.0));
        }

        Address companyAddress = PreferenceUtils.getCompanyAddress(mContext);
        // Without a stored company address there is no workstation to record, so the run ends with
        // nothing saved; returning success keeps WorkManager from retrying it.
        if (companyAddress == null) return Result.success();
        // Only the first address of the company is used.
        AddressData workstation = companyAddress.getData().get(0);
        String userId = PreferenceUtils.getUserId(mContext);
        // Local wall-clock time; the same string goes into the row and into the upload, so both
        // carry the same timestamp.
        String createdAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());

        // The status is set below only when the upload answers; otherwise the row is stored with
        // the status it was constructed with.
        Tracks track = new Tracks();
        track.setUserId(userId);
        track.setAccuracy(location.getAccuracy());
        track.setAltitude(location.getAltitude());
        track.setBearing(location.getBearing());
        track.setElapsedRealtimeNanos(location.getElapsedRealtimeNanos());
        track.setLocationTime(location.getTime());
        track.setProvider(location.getProvider());
        track.setSpeed(location.getSpeed());
        track.setLatitude(location.getLatitude());
        track.setLongitude(location.getLongitude());
        track.setWork_lng(workstation.getLocation().getLng());
        track.setWork_lat(workstation.getLocation().getLat());
        track.setWork_radius(workstation.getRadius());
        track.setCreated_at(createdAt);

        // The current connectivity only: connected sends the fix, anything else leaves it unsynced.
        ReactiveNetwork.observeNetworkConnectivity(mContext).take(1)
                .flatMap(new SaveRemoteServerFunction(this, userId, location.getAccuracy(), location.getAltitude(),
                        location.getBearing(), location.getElapsedRealtimeNanos(), location.getTime(), location.getProvider(),
                        location.getSpeed(), location.getLatitude(), location.getLongitude(), workstation.getLocation().getLng(),
                        workstation.getLocation().getLat(), workstation.getRadius(), createdAt))
                .blockingSubscribe(userTracks -> track.setStatus(ConstantUtils.TRACKS_SYNCED_WITH_SERVER),
                        throwable -> Timber.tag(TAG).i("track kept locally: %s", throwable));

        // blockingSubscribe has already returned here, so the status reflects the upload's
        // outcome; the insert happens whether or not the upload worked.
        DatabaseClient.getInstance(mContext).getAppDatabase().tracksDao().insert(track);
        return Result.success();
    }

    /**
     * Turns one connectivity reading into the upload or an error. In the CONNECTED state it
     * returns the logUserLocation call with every number converted to text, for example a radius
     * of 150 sent as "150". In any other state it returns an error Observable.
     */
    ObservableSource saveRemoteServerWhenConnected(String userId, float accuracy, double altitude, float bearing,
                                                   long elapsedRealtimeNanos, long time, String provider, float speed,
                                                   double latitude, double longitude, double workLng, double workLat,
                                                   int workRadius, String createdAt, Connectivity connectivity) throws Exception {
        if (connectivity.getState() == NetworkInfo.State.CONNECTED)
            return AntsmsClient.getInstance(mContext).logUserLocation(userId, String.valueOf(accuracy), String.valueOf(altitude),
                    String.valueOf(bearing), String.valueOf(elapsedRealtimeNanos), String.valueOf(time), provider,
                    String.valueOf(speed), String.valueOf(latitude), String.valueOf(longitude), String.valueOf(workLng),
                    String.valueOf(workLat), String.valueOf(workRadius), createdAt);

        // The log line is posted to the main looper; the worker thread does not wait for it and
        // returns the error at once.
        new Handler(Looper.getMainLooper()).post(() -> Timber.e("check your network connection"));
        return Observable.error(() -> new RuntimeException("not connected"));
    }

    /**
     * GPS first, then network; null without a fix or a location permission.
     */
    private Location getLastKnownLocation() {
        // Asks the platform LocationManager, not the fused provider used on the dashboard.
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return location != null ? location : locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }
}
