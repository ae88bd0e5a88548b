/*
 * Answers connectivity and location questions for the rest of the app. The synchronous checks
 * query ConnectivityManager, the network interface list, secure settings and granted permissions
 * directly. The reactive variants wrap ReactiveNetwork streams, doing their work on the io
 * scheduler and emitting on the main thread. getCompanyAvatar instead reads the stored JSON for
 * the logged-in user. The three string fields are filled only when a NetworkUtils_ViewBinding is
 * constructed for an instance.
 */
package com.drarotix.myantsms.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindString;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.data.model.users.UserData;
import com.facebook.FacebookSdk;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NetworkUtils {

    private static final String WIFI = "wifi";
    private static final String MOBILE = "mobile";
    private static final String NO_CONNECTION = "no connection";

    @BindString(R.string.wifi_connection)
    String wifi_connection;
    @BindString(R.string.mobile_connection)
    String mobile_connection;
    @BindString(R.string.no_wifi_or_mobile)
    String no_wifi_or_mobile;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means there is no default network at all. This counts as
        // unavailable, the same as a network that is still connecting.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static Observable<Boolean> checkNetworkConnection(Context context) {
        // Each connectivity change triggers a fresh internet reachability check, and flatMapSingle
        // merges those results. The stream therefore emits one Boolean per change rather than the
        // raw network state.
        return ReactiveNetwork
                .observeNetworkConnectivity(context)
                .flatMapSingle(connectivity -> ReactiveNetwork.checkInternetConnectivity())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Utility method for {@link Observable} with network connection
     * It subscribe to observable but performing the task when network connection become available
     *
     * @param observable Observable to subscribe and act on
     * @param <T>        The type of observable
     * @return An observable after perform the task using flatMap or error status
     */
    public static <T> Observable<T> getRequestWhenNetworkAvailable(final Observable<T> observable) {
        // Takes its context from the Facebook SDK, so callers do not need to pass one.
        return ReactiveNetwork
                .observeNetworkConnectivity(FacebookSdk.getApplicationContext())
                .flatMap(connectivity -> {
                    // Every CONNECTED emission subscribes to the given observable again, so the
                    // request can run once per reconnect. Any other state emits an error that ends
                    // the whole stream.
                    if (connectivity.getState() == NetworkInfo.State.CONNECTED) {
                        return observable;
                    }
                    return Observable.error(Throwable::new);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Boolean> observeNetwork() {
        return ReactiveNetwork.observeInternetConnectivity()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static String checkNetworkConnectionType(final Context context) {
        ConnectivityManager connMgr =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connMgr != null) {
            networkInfo = connMgr.getActiveNetworkInfo();
        }
        if (networkInfo != null && networkInfo.isConnected()) {
            // A connected network of any other type, such as ethernet, falls through both
            // branches, and the method returns null instead of a label. Each labelled case also
            // shows a short toast, so this method must be called on a thread with a Looper.
            boolean isWifiConnecion = networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
            boolean isMobileConnection = networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
            if (isWifiConnecion) {
                Toast.makeText(context, "wifi_connection", Toast.LENGTH_SHORT).show();
                return WIFI;
            } else if (isMobileConnection) {
                Toast.makeText(context, "mobile_connection", Toast.LENGTH_SHORT).show();
                return MOBILE;
            }
        } else {
            Toast.makeText(context, "no_wifi_or_mobile", Toast.LENGTH_SHORT).show();
            return NO_CONNECTION;
        }
        return null;
    }

    public static String getCompanyAvatar(Context context) {
        String currentUserJson = PreferenceUtils.readSharedSetting(context, context.getString(R.string.antsms_user_currently_logged),
                null);
        Gson gson = new Gson();
        // Gson returns null for a null string, so when no user JSON is stored, the next line
        // throws NullPointerException.
        UserData userData = gson.fromJson(currentUserJson, UserData.class);

        return userData.getProfileUrl();
    }

    public static boolean isVpnUp() {
        List<String> networkList = new ArrayList<String>();
        try {
            // Collects the names of interfaces that are up. An exception part way through is only
            // logged, and the check continues with whatever names were gathered before it.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isUp())
                    networkList.add(networkInterface.getName());
            }
        } catch (Exception ex) {
            Log.d("Vpn net", "VPN Network List didn't received");
        }
        // Only an up interface named exactly tun0 counts as a VPN; an interface named tun1 or
        // ppp0, for example, gives false.
        return networkList.contains("tun0");
    }

    public static boolean isLocationEnabled(Context context) {
        int locationMode = 0;
        String locationProviders;
        boolean isLocationEnabled = false;
        boolean isLocationOn = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // When the setting is missing, locationMode stays 0, the value of
                // LOCATION_MODE_OFF, so location is treated as off.
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            isLocationOn = (locationMode != Settings.Secure.LOCATION_MODE_OFF);
        } else {
            locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            // Before KitKat, the allowed-providers list decides: any non-empty list means at least
            // one provider is on.
            isLocationOn = !TextUtils.isEmpty(locationProviders);
        }
        boolean isCoarsePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean isFinePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean hasLocationPermission = isCoarsePermission || isFinePermission;
        // Both conditions are needed: with location turned on but neither coarse nor fine
        // permission granted, the method still returns false.
        if (isLocationOn && hasLocationPermission) {
            isLocationEnabled = true;
        }

        return isLocationEnabled;
    }
}
