/*
 * Decides which clocking status panel to show inside the detail_clocking_container of a fragment,
 * from network state, distance to the company and the stored clocking and shift records.
 * whenStartingApp binds the distance service and checks the network, while displayDistance
 * compares the distance with the company radius and either shows a loading or out-of-range panel
 * or starts a GeoFire query around the company location. Entering the query area leads to
 * clocked-in, clocked-out, on-time or late panels; leaving it, or an empty first result, only
 * rechecks today's clocking. The fields bound, inOffice, geoQuery, updateTimer and
 * _broadcastReceiver carry state between these callbacks, and whenStoppingApp and stopTime release
 * what the start calls acquired.
 */
package com.drarotix.myantsms.fragments.delete;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.data.model.address.Address;
import com.drarotix.myantsms.data.model.address.AddressData;
import com.drarotix.myantsms.data.model.clocking.Clocking;
import com.drarotix.myantsms.data.model.singleShit.SingleShift;
import com.drarotix.myantsms.data.remote.AntsmsClient;
import com.drarotix.myantsms.fragments.clocking.ClockOutFragment;
import com.drarotix.myantsms.fragments.clocking.ClockedOutFragment;
import com.drarotix.myantsms.fragments.clocking.LateLocationTrueFragment;
import com.drarotix.myantsms.fragments.clocking.LocationLoadingFragment;
import com.drarotix.myantsms.fragments.clocking.NetworkStatusFragment;
import com.drarotix.myantsms.fragments.clocking.OnTimeLocationFalseFragment;
import com.drarotix.myantsms.fragments.clocking.OnTimeLocationTrueFragment;
import com.drarotix.myantsms.fragments.vpn.VpnFragment;
import com.drarotix.myantsms.services.distance.DistanceTraveledService;
import com.drarotix.myantsms.utils.ConstantUtils;
import com.drarotix.myantsms.utils.InitialPreferences;
import com.drarotix.myantsms.utils.NetworkUtils;
import com.drarotix.myantsms.utils.PreferenceUtils;
import com.drarotix.myantsms.utils.TimeAgoFullName;
import com.drarotix.myantsms.utils.TimeUtils;
import com.facebook.FacebookSdk;
import com.firebase.geofire.GeoFire;
import com.firebase.geofire.GeoLocation;
import com.firebase.geofire.GeoQuery;
import com.firebase.geofire.GeoQueryDataEventListener;
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

/**
 * Base fragment whose subclasses call the public and package-private entry points; each show
 * method swaps one child fragment into detail_clocking_container, so only the latest status panel
 * stays visible.
 */
public class BaseClockingFragment extends Fragment {

    /**
     * Hour and minute pattern used only by the receiver from startTime, so the clock text reads
     * like 09:05.
     */
    private final SimpleDateFormat _sdfWatchTime = new SimpleDateFormat("HH:mm", Locale.getDefault());

    /**
     * Stays null until onServiceConnected runs, which happens some time after bindService returns,
     * so displayDistance has to handle both cases.
     */
    DistanceTraveledService mDistanceTraveledService;

    BroadcastReceiver _broadcastReceiver;
    /**
     * Created by upDateLateUiStatus and cancelled in stopTime.
     */
    private Timer updateTimer;
    GeoFire mGeoFireReference;
    private GeoQuery geoQuery;
    /**
     * Guards stopDistanceService so unbindService is only called while a connection is held.
     */
    boolean bound = false;
    /**
     * Set by the GeoFire enter and exit callbacks and read in onGeoQueryReady to tell whether any
     * key was inside the area when the first results arrived.
     */
    private boolean inOffice;

    ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {

            // The cast requires the bound service to return a DistanceTravelBinder from onBind.
            DistanceTraveledService.DistanceTravelBinder binder = (DistanceTraveledService.DistanceTravelBinder) iBinder;
            mDistanceTraveledService = binder.getService();
            bound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // The platform calls this only when the connection is lost, not after a deliberate
            // unbind, which is why stopDistanceService also clears the flag.
            bound = false;
        }
    };


    /**
     * Starts both asynchronous checks: the service binding completes later in mServiceConnection,
     * and the network result arrives later in checkUserLocation.
     */
    public void whenStartingApp() {

        Intent intent = new Intent(getContext(), DistanceTraveledService.class);

        //Use getContext() so we can unbind when stopping app
        getContext().bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);

        // this method will check for network connectivity
        networkCheck();

    }


    /**
     * Counterpart of whenStartingApp; only the service binding is released here, and the receiver
     * and timer are released by stopTime.
     */
    public void whenStoppingApp() {
        stopDistanceService();
    }

    public void networkCheck() {

        // The connectivity probe runs on the io scheduler and its boolean is delivered on the main
        // thread, so checkUserLocation may touch fragments.
        Single<Boolean> networkCheck = ReactiveNetwork.checkInternetConnectivity();
        networkCheck.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        b -> checkUserLocation(b)
                );
    }

    /**
     * A connected device with no VPN leaves the panel unchanged here; the location-based panels
     * come later from displayDistance.
     */
    private void checkUserLocation(Boolean connectivity) {

        if (!connectivity) {
            showNoNetworkConnection();
        } else {

            // An active VPN takes priority and stops further handling, so the VPN panel replaces
            // whatever was shown.
            Boolean isVpnUp = NetworkUtils.isVpnUp();

            if (isVpnUp) {
                showVpnOnStatus();
                return;
            }

        }

    }


    /**
     * The distance argument is only a fallback: once the service is bound its own distance is
     * used. For example, with a stored radius of 200 the limit is 0.2, so a distance of 0.3 shows
     * out of range, 0.1 starts the geofence query and exactly 0 is treated as still loading.
     */
    public void displayDistance(double distance, View _view) {

        double distanceBtnStaffCompany = distance;

        if (mDistanceTraveledService != null) {
            distanceBtnStaffCompany = mDistanceTraveledService.getDistanceTraveled();

        }

        // Checked after reading the service but before any preference access, because getContext()
        // is only valid while attached.
        if (!isAdded()) return;

        Address companyAddress = PreferenceUtils.getCompanyAddress(getContext());

        if (companyAddress == null) return;

        // Without stored address data the loading panel is shown and the address is fetched again,
        // so a later call can take the geofence path.
        if (companyAddress.getData() != null) {

           List<AddressData> addressDatum = companyAddress.getData();

            // Only the first address entry is used for the radius and the geofence.
            AddressData adDatum = addressDatum.get(0);

            double addressRadius;

            if (adDatum.getRadius() != 0) {
                addressRadius = (float) adDatum.getRadius() / 1000;
            } else {
                addressRadius = 0.15;
            }

            // The comparison is inclusive, so a distance equal to the radius counts as outside.
            boolean isOutsideTheRadius = distanceBtnStaffCompany >= addressRadius;

            // Zero is tested before the radius check, because a zero distance would otherwise
            // always count as inside.
            if (distanceBtnStaffCompany == 0) {
                showLocationLoadingStatus(_view);
            } else if (isOutsideTheRadius) {
                showOutOfCompanyRangeStatus(_view);
            } else {
                showGeoFenceStatus(adDatum);
            }

        } else {

            showLocationLoadingStatus(_view);
            refreshCompanyAddress();

        }

    }

    /**
     * Fetches the company address again, starts the geofence from its first entry and caches it as
     * JSON under the same preference key that displayDistance reads through PreferenceUtils.
     */
    private void refreshCompanyAddress() {

        InitialPreferences
                .getCompanyAddress(getActivity())
                .subscribeWith(new DisposableObserver<Address>() {
                    @Override
                    public void onNext(Address address) {

                        // An empty list shows an error toast and leaves the cache unchanged, so
                        // the next displayDistance call fetches again.
                        if (!address.getData().isEmpty()) {

                            List<AddressData> addressData = address.getData();

                            showGeoFenceStatus(addressData.get(0));

                            // Saving needs getActivity() and getString(), which work only while
                            // attached, so the geofence query above still starts when detached but
                            // nothing is cached.
                            if (isAdded()) {

                                Gson gson = new Gson();
                                String newCompanyAddressData = gson.toJson(address);
                                PreferenceUtils.saveSharedSetting(getActivity(), getString(R.string.antsms_user_company_address), newCompanyAddressData);

                            }

                        } else {
                            Toasty.error(getActivity(), "No Address found", Toast.LENGTH_LONG).show();
                        }


                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                        Timber.e("onError: %s", t.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    private void showGeoFenceStatus(AddressData addressData) {

        LatLng companyLocation = new LatLng(addressData.getLocation().getLat(), addressData.getLocation().getLng());

        // GeoFire query radii are in kilometres, so the stored radius is divided by 1000. As in
        // displayDistance, a radius of 0 falls back to 0.15.
        double addressRadius = addressData.getRadius() != 0 ? (float) addressData.getRadius() / 1000 : 0.15;


        // mGeoFireReference must be assigned before this runs. Each call replaces the previous
        // query and listener, which go on reporting after the fragment is detached.
        if (geoQuery != null) geoQuery.removeAllListeners();
        geoQuery = mGeoFireReference.queryAtLocation(new GeoLocation(companyLocation.latitude, companyLocation.longitude), addressRadius);
        // GeoFire reports every key inside the area through onDataEntered during the first load,
        // then onGeoQueryReady once, and later enter and exit events as keys move.
        geoQuery.addGeoQueryDataEventListener(new GeoQueryDataEventListener() {
            @Override
            public void onDataEntered(DataSnapshot dataSnapshot, GeoLocation location) {

                // Entering the area runs the full check, which may show the on-time or late panel
                // or start an automatic clock-in when there is no clocking for today.
                getStaffPreviousClockedData();

                inOffice = true;

                Timber.e("onDataEntered: staff entered workstation area");

                Timber.e("Key %s entered the search area at [%f,%f]",
                        dataSnapshot.getKey(),
                        location.latitude, location.longitude);

            }

            @Override
            public void onDataExited(DataSnapshot dataSnapshot) {

                // Leaving the area only reacts to an existing clocking for today; without one it
                // shows a toast instead of an arrival panel.
                getStaffPreviousClockedDataOnDistanceChange();

                inOffice = false;

                Timber.e("onDataExited: staff left work area");

                Timber.e("Key %s is no longer in the search area", dataSnapshot.getKey());


            }

            @Override
            public void onDataMoved(DataSnapshot dataSnapshot, GeoLocation location) {

                Timber.e("onDataMoved: staff moved within the location");
                Timber.e("Key %s moved within the search area to [%f,%f]", dataSnapshot.getKey(), location.latitude, location.longitude);

            }

            @Override
            public void onDataChanged(DataSnapshot dataSnapshot, GeoLocation location) {
                Timber.e("onDataChanged: geo: %s , datasnap: %s", location, dataSnapshot);
            }

            // Fires once after the first results; if no key entered by then, the out-of-office
            // branch runs, so a first load with nothing inside behaves like an exit.
            @Override
            public void onGeoQueryReady() {

                Timber.e("onGeoQueryReady: %s", inOffice);

                if (!inOffice) {
                    getStaffPreviousClockedDataOnDistanceChange();
                }
            }

            @Override
            public void onGeoQueryError(DatabaseError error) {
                Timber.e("onGeoQueryError: %s", error);
            }
        });

    }


    /**
     * Reads the cached clocking through the application context, so it also works while detached.
     * A clocking dated today leads to the clock-out or clocked-out panel; otherwise the shift
     * decides between on time and late. With no cached clocking at all nothing happens.
     */
    public void getStaffPreviousClockedData() {

        Clocking clocking = PreferenceUtils.getUserClocking(FacebookSdk.getApplicationContext());

        if (clocking == null) return;

        if (clocking.getData() != null) {
            boolean isClockingToday = TimeUtils.isClockingToday(clocking);

            if (isClockingToday) {
                hasClockingDetails(clocking);
            } else {
               noClockingDetails();
            }

        } else {
            noClockingDetails();
        }

    }

    /**
     * Same decision as getStaffPreviousClockedData for a clocking dated today, but the two
     * no-clocking cases show toasts instead of consulting the shift, so no automatic clock-in
     * starts from here.
     */
    public void getStaffPreviousClockedDataOnDistanceChange() {

        Clocking clocking = PreferenceUtils.getUserClocking(FacebookSdk.getApplicationContext());

        if (clocking == null) return;

        if (clocking.getData() != null) {
            boolean isClockingToday = TimeUtils.isClockingToday(clocking);

            if (isClockingToday) {
                hasClockingDetails(clocking);
            } else {
                Toast.makeText(FacebookSdk.getApplicationContext(), "Out of office and didn't clock in today", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(FacebookSdk.getApplicationContext(), "Out of office and never clocked in", Toast.LENGTH_SHORT).show();
        }

    }


    private void hasClockingDetails(Clocking clocking) {

        // The time-out field is compared as text, so any value other than exactly 00:00:00 shows
        // the clocked-out panel.
        if (clocking.getData().getTimeOut().equals("00:00:00")) {
            //Staff has not clocked out
            showClockOutStatus(clocking);
        } else {
            //Staff has clocked out
            showClockOutedStatus(clocking);
        }

    }


    /**
     * Falls back to the cached shift when there is no clocking for today; with no shift, or one
     * without data, the panel stays unchanged.
     */
    private void noClockingDetails() {

        SingleShift singleShift = PreferenceUtils.getUserShift(FacebookSdk.getApplicationContext());

        if (singleShift == null) return;

        if (singleShift.getData() != null) {

            // The late rule is decided by TimeUtils.isLateToday from the shift; this method only
            // routes its result.
            boolean isLate = TimeUtils.isLateToday(singleShift);

            if (!isLate) {
                // staff is not late yet
                showOnTimeAtWork();
            } else {
                // staff is late to work
                showLateStatus(singleShift);
            }

        }

    }

    /**
     * Parses the late threshold from an ISO 8601 string and captures the current time once. The
     * timer then runs at once and every 1000 ms on its own background thread, using that fixed
     * time, until stopTime cancels it.
     */
    public void upDateLateUiStatus(SingleShift singleShift) {

        Date timeConsideredLate = PreferenceUtils.fromISO8601UTC(singleShift.getData().getTimeConsideredLate());

        Calendar cal = Calendar.getInstance();

        final Date time_now = cal.getTime();

        updateTimer = new Timer();

        updateTimer.schedule(new TimerTask() {

            @Override
            public void run() {

                // Failures inside the timer task are caught so that an exception does not end the
                // timer thread.
                try {
                    TimeAgoFullName.toRelative(timeConsideredLate, time_now, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 0, 1000);

    }


    /**
     * TIME_TICK is sent by the system once a minute and can only be received by a receiver
     * registered at runtime, so the text changes at the next minute boundary, not right away.
     */
    void startTime(TextView view) {

        _broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context ctx, Intent intent) {
                // The action is compared again even though the filter admits only TIME_TICK.
                if (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) == 0)
                    view.setText(_sdfWatchTime.format(new Date()));
            }

        };

        // Registered on the activity, so stopTime must be called while the same activity is still
        // available.
        getActivity().registerReceiver(_broadcastReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

    }


    /**
     * Undoes startTime and upDateLateUiStatus; either part is skipped when its start call never
     * ran.
     */
    void stopTime() {

        if (_broadcastReceiver != null) getActivity().unregisterReceiver(_broadcastReceiver);

        if (updateTimer != null) updateTimer.cancel();

    }

    /**
     * Reached only from showOnTimeAtWork when the fragment is detached, so it uses the application
     * context. It sends one clock-in request with the current time in the default locale time
     * format and, on success, stores the returned id and posts a notification.
     */
    private void autoClockIn() {

        // Runs also while detached, when the fragment has no activity or context.
        Context context = FacebookSdk.getApplicationContext();

        DateFormat format = DateFormat.getTimeInstance();

        String time_in = format.format(new Date());

        // The automatic clock-in flag is read from the named preferences file and defaults to
        // false; it is passed on to the server with the request.
        boolean auto_clock_in = PreferenceUtils
                .readSharedSetting(
                        context,
                        "automatic_clock_in_out",
                        false,
                        "com.drarotix.myantsms_preferences"
                );

        // Only the current connectivity is read: CONNECTED sends one clock-in request, and a
        // non-connected state errors and ends the stream, so no later change is acted on.
        Observable.just(Connectivity.create(context))
                .flatMap(connectivity -> {
                    if (connectivity.getState() == NetworkInfo.State.CONNECTED) {

                        return AntsmsClient
                                .getInstance(context)
                                .clockInUser(time_in, auto_clock_in);

                    } else {

                        new Handler(Looper.getMainLooper()).post(() ->
                                PreferenceUtils.showToast(context, "check your network connection", "error"));

                        return Observable.error(RuntimeException::new);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(clocking -> {

                    // Stores the id under the same clockingId key that showClockOutStatus writes
                    // and autoClockOut reads.
                    PreferenceUtils.saveSharedSetting(context,"clockingId", clocking.getData().getId());

                    sendAutoClockInNotification(clocking);

                }, throwable -> {

                    throwable.printStackTrace();
                    Timber.e("onError: %s", throwable.getLocalizedMessage());

                });


    }

    /**
     * Builds a short notice with the formatted clock-in time and today's date, for example Mon, 3
     * Jun.
     */
    private void sendAutoClockInNotification(Clocking clocking) {

        String time = PreferenceUtils.onFormatFromAmPm(clocking.getData().getTimeIn());

        SimpleDateFormat date = new SimpleDateFormat("EEE, d MMM", Locale.getDefault());

        String dateFormatted = date.format(Calendar.getInstance().getTime());

        // A fixed notification id, so a later auto clock-in notice replaces the earlier one
        // instead of adding another.
        int autoClockInId = ConstantUtils.NOTIFICATION_ID_AUTO_CLOCK_IN;
        String autoClockInGroupKey = "com.drarotix.myantsms.AUTO_CLOCK_IN";
        String channelId = "auto_clock_in";

        // On Android 8 and later a notification is only displayed if a channel with this id has
        // been created.
        Notification autoClockInNotification =
                new NotificationCompat.Builder(FacebookSdk.getApplicationContext(), channelId)
                        .setSmallIcon(R.drawable.ic_myantsms_notification)
                        .setContentTitle("Auto Clock in")
                        .setContentText("Clocked in Automatically at " + time + " on " + dateFormatted)
                        .setGroup(autoClockInGroupKey)
                        .build();

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(FacebookSdk.getApplicationContext());
        notificationManager.notify(autoClockInId, autoClockInNotification);

    }

    /**
     * Sends a clock-out for the id stored under clockingId and, when the fragment is still
     * attached, shows the clocked-out panel for the returned clocking.
     */
    private void autoClockOut() {

        // The id is null when no clocking id has been stored, and it is still passed to
        // clockOutUser.
        String clockingId = PreferenceUtils.readSharedSetting(getActivity(), "clockingId", null);

        // As in autoClockIn, only the current connectivity sends the request.
        Observable.just(Connectivity.create(getActivity()))
                .flatMapSingle(connectivity -> {
                    if (connectivity.getState() == NetworkInfo.State.CONNECTED) {

                        return AntsmsClient
                                .getInstance(getActivity())
                                .clockOutUser(clockingId);

                    } else {

                        new Handler(Looper.getMainLooper()).post(() ->
                                PreferenceUtils.showToast(getActivity(), "check your network connection", "error"));

                        return Single.error(() -> new RuntimeException("not connected"));
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(clocking -> {

                    // The response can arrive after detaching, when the child fragment manager is
                    // no longer usable.
                    if (!isAdded()) return;

                    ClockedOutFragment clockedOutFragment = ClockedOutFragment.newInstance(clocking);

                    FragmentManager manager = getChildFragmentManager();

                    manager.beginTransaction()
                            .replace(R.id.detail_clocking_container, clockedOutFragment)
                            .commitAllowingStateLoss();

                }, throwable -> {

                    throwable.printStackTrace();
                    Timber.e("onError: %s", throwable.getLocalizedMessage());

                });

    }




    /**
     * Resetting the flag here keeps a second call from unbinding again.
     */
    private void stopDistanceService() {
        if (bound) {
            getContext().unbindService(mServiceConnection);
            bound = false;
        }
    }

    /**
     * Hides the passed view only when it is a progress bar, so callers can pass any view.
     */
    private void showLocationLoadingStatus(View _viewToHide) {

        if (!isAdded()) return;

        if (_viewToHide instanceof ProgressBar) {
            _viewToHide.setVisibility(View.GONE);
        }

        LocationLoadingFragment locationLoadingFragment = new LocationLoadingFragment();

        FragmentManager manager = getChildFragmentManager();

        // commitAllowingStateLoss lets the swap happen after the state is saved, at the cost that
        // the panel may not be restored afterwards.
        manager.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.detail_clocking_container, locationLoadingFragment, "locationLoadingFragment")
                .commitAllowingStateLoss();

    }

    /**
     * Unlike the other show methods, this one commits synchronously, so the out-of-range panel is
     * in place when the call returns.
     */
    private void showOutOfCompanyRangeStatus(View _viewToHide) {

        if (!isAdded()) return;

        if (_viewToHide instanceof ProgressBar) {
            _viewToHide.setVisibility(View.GONE);
        }

        OnTimeLocationFalseFragment onTimeLocationFalseFragment = new OnTimeLocationFalseFragment();

        FragmentManager manager = getChildFragmentManager();

        manager.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.detail_clocking_container, onTimeLocationFalseFragment, "on_time_location_false")
                .commitNowAllowingStateLoss();

    }

    /**
     * When attached this only shows the on-time panel; the automatic clock-in starts only when a
     * geofence callback arrives after the fragment has been detached.
     */
    private void showOnTimeAtWork() {

        if (!isAdded()){
            autoClockIn();
            return;
        }

        OnTimeLocationTrueFragment ontimeLocationTrueFragment = new OnTimeLocationTrueFragment();

        FragmentManager manager = getChildFragmentManager();

        manager.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.detail_clocking_container, ontimeLocationTrueFragment, "clock in")
                .commitAllowingStateLoss();

    }

    /**
     * Stores the id of the open clocking so that autoClockOut can close it later, then shows the
     * clock-out panel for it.
     */
    private void showClockOutStatus(Clocking clocking) {

        if (!isAdded()) return;

        PreferenceUtils.saveSharedSetting(getActivity(), "clockingId", clocking.getData().getId());

        ClockOutFragment clockOutFragment = ClockOutFragment.newInstance(clocking);

        FragmentManager manager = getChildFragmentManager();

        manager.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.detail_clocking_container, clockOutFragment)
                .commitAllowingStateLoss();

    }

    /**
     * Shows the clocked-out panel for a clocking that already has a time out for today.
     */
    private void showClockOutedStatus(Clocking clocking) {

        if (!isAdded()) return;

        ClockedOutFragment clockedOutFragment = ClockedOutFragment.newInstance(clocking);

        FragmentManager manager = getChildFragmentManager();

        manager.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.detail_clocking_container, clockedOutFragment)
                .commitAllowingStateLoss();

    }

    /**
     * Chosen by checkUserLocation when the network is up and a VPN is active.
     */
    private void showVpnOnStatus() {

        if (!isAdded()) return;

        VpnFragment vpnFragment = new VpnFragment();

        FragmentManager manager = getChildFragmentManager();

        manager.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.detail_clocking_container, vpnFragment)
                .commitAllowingStateLoss();

    }

    /**
     * Chosen by checkUserLocation when the connectivity probe reports no internet.
     */
    private void showNoNetworkConnection() {

        if (!isAdded()) return;

        NetworkStatusFragment networkFragment = new NetworkStatusFragment();

        FragmentManager manager = getChildFragmentManager();

        manager.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.detail_clocking_container, networkFragment)
                .commitAllowingStateLoss();

    }


    /**
     * Starts the late timer before swapping in the late panel; both need the fragment to be
     * attached.
     */
    private void showLateStatus(SingleShift singleShift) {

        if (!isAdded()) return;

        upDateLateUiStatus(singleShift);

        LateLocationTrueFragment lateLocationTrueFragment = new LateLocationTrueFragment();

        FragmentManager manager = getChildFragmentManager();

        manager.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.detail_clocking_container, lateLocationTrueFragment)
                .commitAllowingStateLoss();
    }

}
