/*
 * Drives the home clock-in dashboard: a live time and date card, the signed-in staff member's
 * profile, and one status panel chosen by network state, VPN, distance to the company, a GeoFire
 * geofence and today's stored clocking. On each start it begins minute ticks, fills the profile,
 * binds the distance service and subscribes to connectivity, whose result flows through
 * checkUserLocation into displayDistance. That step either shows a panel at once or starts a
 * geofence query, whose enter and exit callbacks pick the panel and ping the server with the staff
 * position and the shared inOffice flag. When the fragment is created, a local broadcast listener
 * for automatic clock in/out is registered and a background check may insert an unsynced clock-in
 * row into the local database. Views are bound and the GeoFire reference is built in onCreateView
 * and onActivityCreated, before onStart needs them.
 */
package com.drarotix.myantsms.fragments.clocking;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnLongClick;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.activities.ClockingActivity;
import com.drarotix.myantsms.data.local.DatabaseClient;
import com.drarotix.myantsms.data.local.clockout.Clockings;
import com.drarotix.myantsms.data.model.address.Address;
import com.drarotix.myantsms.data.model.address.AddressData;
import com.drarotix.myantsms.data.model.clocking.Clocking;
import com.drarotix.myantsms.data.model.singleShit.ShiftData;
import com.drarotix.myantsms.data.model.singleShit.SingleShift;
import com.drarotix.myantsms.data.model.users.current.CurrentUser;
import com.drarotix.myantsms.data.remote.AntsmsClient;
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
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import timber.log.Timber;

/**
 * Acts as the listener for its ClockOutFragment and LocationLoadingFragment panels, and needs its
 * host activity to implement OnClockingFragmentListener; onAttach throws otherwise.
 */
public class HomeClockingFragment extends Fragment implements ClockOutFragment.OnClockOutListener,
        LocationLoadingFragment.OnLocationLoadingListener {

    private static final String TAG = "HomeClockingFragment";

    /**
     * Bound by ButterKnife in onCreateView, so these views are null until then and nothing that
     * touches them may run earlier.
     */
    @BindView(R.id.cardlist_time)
    TextView _cardTime;
    @BindView(R.id.cardlist_date)
    TextView _cardDate;
    @BindView(R.id.card_clocking)
    CardView _cardClocking;
    @BindView(R.id.txt_arrival_status)
    TextView _arrivalStatus;
    @BindView(R.id.user_arrival_status)
    LinearLayout _arrivalStatusContainer;
    @BindView(R.id.img_user_profile)
    CircleImageView _staffImage;
    @BindView(R.id.txt_staff_email)
    TextView _staffEmail;
    @BindView(R.id.txt_user_name)
    TextView _staffName;
    /**
     * Each status panel method hides this loader before swapping in its panel.
     */
    @BindView(R.id.loader_clock_status)
    ProgressBar _loaderClockStatus;

    /**
     * Set only when the bound service connects; while it is null, displayDistance falls back to
     * the location passed in the arguments.
     */
    DistanceTraveledService mDistanceTraveledService;

    /**
     * 24-hour hours and minutes, reused on every minute tick.
     */
    private final SimpleDateFormat _sdfWatchTime = new SimpleDateFormat("HH:mm", Locale.getDefault());

    /**
     * Set in onAttach and cleared in onDetach; used here only to raise the "left the premises"
     * reminder.
     */
    private OnClockingFragmentListener mListener;
    /**
     * Reset to false on attach, set to true or false by geofence enter and exit, and read by
     * onGeoQueryReady to decide whether the staff member counts as away.
     */
    private boolean inOffice;
    /**
     * Registered in startTime and unregistered in stopTime, so one receiver is live per start/stop
     * cycle.
     */
    BroadcastReceiver _broadcastReceiver;

    /**
     * True from onServiceConnected until the service is unbound or disconnects; it guards
     * unbindService in stopDistanceService.
     */
    boolean bound = false;

    /**
     * The connectivity subscription for API 21 and later; the Single variant below is for older
     * releases. Both are disposed in onPause and recreated by networkCheck in onStart.
     */
    private Disposable networkDisposable;
    private Disposable networkDisposableSingle;
    /**
     * Holds the latest ping stream; pingServer disposes it before starting a new one, and
     * onDestroy disposes it for good.
     */
    private Disposable pingDisposable;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private String companyId;
    /**
     * Built in onActivityCreated over the staff location node; showGeoFenceStatus runs its queries
     * against it.
     */
    GeoFire mGeoFireReference;
    DatabaseReference mGeoFenceDatabaseReference;
    /**
     * The one active geofence query; replaced by each showGeoFenceStatus call and stripped of
     * listeners in onDestroy.
     */
    private GeoQuery geoQuery;
    /**
     * The last known staff location from the arguments; it may be null, which getLocationInKm
     * turns into a distance of 0.
     */
    private Location distance;
    /**
     * Distance from staff to company in kilometres, as compared with the company radius in
     * displayDistance.
     */
    private double distanceBtnStaffCompany;
    private Timer updateTimer;

    /**
     * Stores the location under the "distance" key, which onCreate reads back. A null location is
     * allowed and leads to the location-loading panel.
     */
    public static HomeClockingFragment newInstance(Location distance) {
        HomeClockingFragment fragment = new HomeClockingFragment();
        Bundle args = new Bundle();
        args.putParcelable("distance", distance);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs after onCreateView and onActivityCreated, so the bound views and the GeoFire reference
     * exist before the network result reaches displayDistance. Binding with BIND_AUTO_CREATE
     * starts the distance service if needed; the connection arrives later through
     * mServiceConnection.
     */
    @Override
    public void onStart() {
        super.onStart();
        startTime();
        networkCheck();
        getUserDetails();
        Intent intent = new Intent(getContext(), DistanceTraveledService.class);
        getContext().bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Dropping the connectivity subscriptions here means no panel swaps arrive while paused;
     * onStart subscribes again.
     */
    @Override
    public void onPause() {
        super.onPause();

        safelyDispose(networkDisposable, networkDisposableSingle);
    }

    /**
     * TIME_TICK is sent once a minute and only to receivers registered at runtime, so the card's
     * time moves on each minute boundary after the first value set in onActivityCreated.
     */
    private void startTime() {
        _broadcastReceiver  = new BroadcastReceiver() {

            @Override
            public void onReceive(Context ctx, Intent intent) {

                String action = intent.getAction();
                switch(action)   {
                    case Intent.ACTION_TIME_TICK:
                        _cardTime.setText(_sdfWatchTime.format(new Date()));
                        break;
                }

            }
        };
        // Registered on the application context, so the receiver lives until stopTime in onStop
        // unregisters it; each onStart registers a fresh one.
        FacebookSdk.getApplicationContext().registerReceiver(_broadcastReceiver , new IntentFilter("android.intent.action.TIME_TICK"));

    }

    /**
     * Undoes startTime and cancels the late-status timer if one was created.
     */
    private void stopTime() {
        if (_broadcastReceiver != null) FacebookSdk.getApplicationContext().unregisterReceiver(_broadcastReceiver );
        if (updateTimer != null) updateTimer.cancel();
    }

    /**
     * Reads the stored signed-in user and fills name, email and avatar; it expects a user to be
     * stored.
     */
    private void getUserDetails() {
        CurrentUser current_user = PreferenceUtils.getUserLoggedIn(getActivity());

        String profileImageUrl = current_user.getData().getProfileUrl();
        String staffEmail = current_user.getData().getEmail();
        String staffName = current_user.getData().getName();

        _staffEmail.setText(staffEmail);
        _staffName.setText(staffName);
        showImageWithPicasso(profileImageUrl);
    }

    /**
     * Loads the avatar at 48 by 48 from Picasso's cache only; on a cache miss a second, network
     * load runs with a placeholder on error, and a failure there is only logged.
     */
    private void showImageWithPicasso(String imageUri) {
        Picasso.with(FacebookSdk.getApplicationContext()).load(imageUri).networkPolicy(NetworkPolicy.OFFLINE).resize(48, 48).into(_staffImage, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {

                //Try grabbing it online again
                Picasso.with(FacebookSdk.getApplicationContext()).load(imageUri).error(R.drawable.placeholder).into(_staffImage, new com.squareup.picasso.Callback() {

                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                        Timber.tag("Picasso").v("Could not fetch imageUri");
                    }
                });

            }
        });
    }

    /**
     * Reads the argument location, registers the in-process listener for automatic clock in/out,
     * and checks for an automatic clock-in using the device's last known location rather than the
     * argument location.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (getArguments() != null) {
            distance = getArguments().getParcelable("distance");
        }

        // Reacts to "pushNotification" broadcasts carrying auto_clock_in and auto_clock_out flags;
        // the stored clocking is read fresh on each broadcast.
        BroadcastReceiver mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                switch (action) {
                    case "pushNotification":

                        String message = intent.getStringExtra("message");
                        boolean staffClockedIn = intent.getBooleanExtra("auto_clock_in", false);
                        boolean staffClockedOut = intent.getBooleanExtra("auto_clock_out", false);

                        Clocking clocking = PreferenceUtils.getUserClocking(FacebookSdk.getApplicationContext());

                        // Clocked in shows the clock-out panel, clocked out shows the clocked-out
                        // summary; if both flags are set, the second replace leaves the summary
                        // showing.
                        if (staffClockedIn) {
                            showClockOutStatus(clocking);
                        }
                        if (staffClockedOut) {
                            showClockOutedStatus(clocking);
                        }

                        break;
                }
            }
        };
        // LocalBroadcastManager delivers only broadcasts sent within this app process.
        LocalBroadcastManager.getInstance(FacebookSdk.getApplicationContext()).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("pushNotification"));
        // May be null; getLocationInKm then returns 0, which never counts as within the radius, so
        // no automatic clock-in happens.
        Location lastKnownLocation = getLocation();

        hasAutoClockInHappened(lastKnownLocation);

    }

    /**
     * Reverses onStart: stops the minute ticks and timer and unbinds the distance service.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopTime();
        AntsmsClient.getInstance(FacebookSdk.getApplicationContext())
                .getDashboardClocking(null).unsubscribeOn(Schedulers.io());
        stopDistanceService();
    }

    /**
     * The bound flag keeps unbindService from running on a connection that is not bound, which the
     * platform rejects with an exception.
     */
    private void stopDistanceService() {
        if(bound) {
            getContext().unbindService(mServiceConnection);
            bound = false;
        }
    }

    /**
     * Sets the first time and date text (weekday, day of month and month names), reads the company
     * id, and builds the GeoFire reference before onStart's checks can reach showGeoFenceStatus.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SimpleDateFormat sdfDate = new SimpleDateFormat("EEE, d MMM", Locale.getDefault());
        SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm", Locale.getDefault());
        _cardTime.setText(sdfTime.format(Calendar.getInstance().getTime()));
        _cardDate.setText(sdfDate.format(Calendar.getInstance().getTime()));

        companyId = PreferenceUtils.getCompanyId(getActivity());

        mGeoFenceDatabaseReference = FirebaseDatabase.getInstance().getReference("MyAntsms_staff_location");
        mGeoFireReference = new GeoFire(mGeoFenceDatabaseReference);
    }

    /**
     * Besides binding views, it attaches the press-elevation animation; the long click on the same
     * card is wired by ButterKnife through onImageClick.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_clocking, container, false);
        ButterKnife.bind(this, view);
        _cardClocking.setOnTouchListener(clickAnimation);
        return view;
    }

    /**
     * Both paths hand a Boolean to checkUserLocation; the older path checks reachability on an IO
     * thread and delivers on the main thread. Errors are only printed, leaving the current panel
     * in place.
     */
    private void networkCheck() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            networkDisposable = NetworkUtils.checkNetworkConnection(FacebookSdk.getApplicationContext())
                    .subscribe(this::checkUserLocation, Throwable::printStackTrace);
        } else {
            networkDisposableSingle = ReactiveNetwork.checkInternetConnectivity()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::checkUserLocation, Throwable::printStackTrace);
        }
    }

    /**
     * No network shows the network panel; with a network, an active VPN takes priority and hides
     * all location-based status.
     */
    private void checkUserLocation(Boolean connectivity) {
        if (connectivity) {
            if (NetworkUtils.isVpnUp()) {
                showVpnOnStatus();
            } else {
                displayDistance();
            }
        } else {
            showNoNetworkConnection();
        }
    }

    /**
     * Picks the panel from distance and radius. With a stored radius of 200 it becomes 0.2 km: a
     * distance of 0.35 km counts as outside, 0.1 km starts the geofence query, and 0 means no
     * location yet.
     */
    private void displayDistance() {

        // The weekend label is only text; the evaluation still goes on and a later panel may
        // change the label.
        if(!TimeUtils.isWeekDay()) {
            _arrivalStatus.setText(R.string.weekend);
        }
        // Stops here once detached, since the later steps need resources and child fragments.
        if (!isAdded()) return;

        distanceBtnStaffCompany = getLocationInKm(distance);

        // A non-zero distance from the bound service replaces the one from the argument location.
        if (mDistanceTraveledService != null){
            distanceBtnStaffCompany = mDistanceTraveledService.getDistanceTraveled() == 0 ? getLocationInKm(distance) : mDistanceTraveledService.getDistanceTraveled();
        }

        Address companyAddress = PreferenceUtils.getCompanyAddress(FacebookSdk.getApplicationContext());

        // Without a cached address the fetched address goes straight to the geofence query,
        // skipping the radius comparison on this pass.
        if (companyAddress == null) {
            refreshCompanyAddress();
        } else {
            boolean isOutsideTheRadius;

            double companyRadius;

            // Only the first address entry is used; a radius of 0 falls back to 0.15 km.
            if (companyAddress.getData().get(0).getRadius() != 0)
                companyRadius = (companyAddress.getData().get(0).getRadius()) / 1000f;
            else
                companyRadius = 0.15;

            // Equality counts as outside: a distance of exactly 0.15 km with a 150 m radius is
            // outside.
            isOutsideTheRadius = distanceBtnStaffCompany >= companyRadius;

            // Zero is tested first, so a missing location never reaches the radius branches.
            if (distanceBtnStaffCompany == 0) showLocationLoadingStatus();
            else if (isOutsideTheRadius) {
                getStaffPreviousDataWhenClockedIn();
            } else {
                showGeoFenceStatus(companyAddress.getData().get(0));
            }
        }
    }

    /**
     * Fetches the company address, starts the geofence query on its first entry, and caches it as
     * JSON so later displayDistance calls find it; an empty list shows an error toast and failures
     * are only logged.
     */
    private void refreshCompanyAddress() {
        DisposableObserver observer = InitialPreferences.getCompanyAddress(FacebookSdk.getApplicationContext()).subscribeWith(new DisposableObserver<Address>() {
            @Override
            public void onNext(Address address) {

                    if (!address.getData().isEmpty()) {
                        List<AddressData> addressData = address.getData();

                        showGeoFenceStatus(addressData.get(0));
                        // getString needs an attached fragment and throws otherwise, so the cache
                        // write is skipped once detached, while the geofence query still starts.
                        if (isAdded()) {
                            Gson gson = new Gson();
                            String newCompanyAddressData = gson.toJson(address);
                            PreferenceUtils.saveSharedSetting(FacebookSdk.getApplicationContext(), getString(R.string.antsms_user_company_address), newCompanyAddressData);
                        }

                    } else {
                        Toasty.error(FacebookSdk.getApplicationContext(), "No Address found", Toast.LENGTH_LONG).show();
                    }

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Timber.d("onError: %s", e.getLocalizedMessage());

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void showGeoFenceStatus(AddressData companyAddress) {

        LatLng companyLocation = new LatLng(companyAddress.getLocation().getLat(), companyAddress.getLocation().getLng());
        double radius = companyAddress.getRadius() != 0 ? companyAddress.getRadius() / 1000F : 0.15;
        String userId = PreferenceUtils.getUserId(FacebookSdk.getApplicationContext());
        // GeoFire takes the radius in km, e.g. a stored 200 m becomes 0.2, and a stored 0 falls
        // back to 0.15 as in displayDistance. The query of the previous check is removed first,
        // so only one query reports at a time.
        if (geoQuery != null) geoQuery.removeAllListeners();
        // Watches every key under the staff location node within the radius around the company
        // point; each callback below ignores keys other than the signed-in user's id.
        geoQuery = mGeoFireReference.queryAtLocation(new GeoLocation(companyLocation.latitude, companyLocation.longitude), radius);

        geoQuery.addGeoQueryDataEventListener(new GeoQueryDataEventListener() {
            @Override
            public void onDataEntered(DataSnapshot dataSnapshot, GeoLocation location) {
                if (!dataSnapshot.getKey().equals(userId)) return;
                // Inside the premises: the panel reflects today's clocking or offers clock in,
                // then the flag is set and the position is pinged as in-office.
                getStaffPreviousDataWhenNotClockedIn();
                inOffice = true;

                Timber.d("onDataEntered: staff entered workstation area");

                Timber.d("Key %s entered the search area at [%f,%f]", dataSnapshot.getKey(), location.latitude, location.longitude);

                pingServer(location, inOffice);
            }

            @Override
            public void onDataExited(DataSnapshot dataSnapshot) {
                if (!dataSnapshot.getKey().equals(userId)) return;
                // Leaving the premises runs the away handling, which may raise the clock-out
                // reminder, then pings as out of office.
                getStaffPreviousDataWhenClockedIn();
                inOffice = false;

                Timber.d("onDataExited: staff left work area");
                Timber.d("Key %s is no longer in the search area", dataSnapshot.getKey());

                // The exit callback gives no position, so the ping sends 0,0 coordinates.
                GeoLocation location = new GeoLocation(0, 0);
                pingServer(location, inOffice);
            }

            @Override
            public void onDataMoved(DataSnapshot dataSnapshot, GeoLocation location) {
                if (!dataSnapshot.getKey().equals(userId)) return;

                Timber.d("onDataMoved: staff moved within the location");
                Timber.d("Key %s moved within the search area to [%f,%f]", dataSnapshot.getKey(), location.latitude, location.longitude);

                // Moving inside the area re-pings with the new position and always marks
                // in-office.
                pingServer(location, true);
            }

            @Override
            public void onDataChanged(DataSnapshot dataSnapshot, GeoLocation location) {

                Timber.d("onDataChanged: geo: %s , datasnap: %s", location, dataSnapshot);

            }

            // Fires once the initial results are in; if the user's key has not entered by then,
            // inOffice is still false and the away handling runs.
            @Override
            public void onGeoQueryReady() {
                Timber.d("onGeoQueryReady: %s", inOffice);

                if (!inOffice) {
                    getStaffPreviousDataWhenClockedIn();
                }
            }

            @Override
            public void onGeoQueryError(DatabaseError databaseError) {

                Timber.d("onGeoQueryError: %s", databaseError);
            }
        });
    }

    /**
     * A null stored clocking shows nothing; no clocking data or one from another day leads to
     * showLogIn, and a clocking from today shows its details.
     */
    private void getStaffPreviousDataWhenNotClockedIn() {
        // Staff hasn't clocked in but in the workstation premises.
        Clocking clocking = PreferenceUtils.getUserClocking(FacebookSdk.getApplicationContext());

        if (clocking == null) return;

        if (clocking.getData() != null) {

            boolean lastClockIsToday = TimeUtils.isClockingToday(clocking);
            if (lastClockIsToday) {
                todayClockingDetails(clocking);
            } else {
                showLogIn();
            }

        } else {
            showLogIn();
            Timber.i("getStaffPreviousClockedData: first time logging in and has no clockings");
        }
    }

    /**
     * Away from the premises: a clocking from today shows its details and may raise the reminder;
     * anything else shows the out-of-range panel, and a null stored clocking shows nothing.
     */
    private void getStaffPreviousDataWhenClockedIn() {

        Clocking clocking = PreferenceUtils.getUserClocking(FacebookSdk.getApplicationContext());

        if (clocking == null) return;

        if (clocking.getData() != null) {

            boolean lastClockIsToday = TimeUtils.isClockingToday(clocking);

            if (lastClockIsToday) {

                todayClockingDetails(clocking);

                try {
                    // The pattern ends with the hour, so the stored value is compared per day and
                    // hour.
                    SimpleDateFormat sdfDate = new SimpleDateFormat("EEE, d MMM HH", Locale.getDefault());
                    String today = sdfDate.format(Calendar.getInstance().getTime());

                    // The hour of the last "left the premises" reminder is compared with the
                    // current hour. The default "null" never matches, so the reminder can fire when
                    // nothing is stored.
                    String LeftAtWork = PreferenceUtils.readSharedSetting(FacebookSdk.getApplicationContext(), getString(R.string.left_work), "null");

                    // Any exception in these lookups or the reminder lands in the catch below, so
                    // the reminder is skipped while today's details stay shown.
                    Boolean isAutoClockInOutEnabled = PreferenceUtils.getSettingPref(FacebookSdk.getApplicationContext(), getString(R.string.is_auto_clock_in_out_enabled));
                    Boolean isNotificationEnabled = PreferenceUtils.getSettingPref(FacebookSdk.getApplicationContext(), getString(R.string.is_notification_enabled));

                    // The reminder goes out only when automatic clock in/out is off and
                    // notifications are on.
                    if (!LeftAtWork.equals(today) && !isAutoClockInOutEnabled && isNotificationEnabled) {
                        String notificationMessage = "You seem to have left the premises. If so, please remember to Clock Out.";
                        mListener.onSendNotification(notificationMessage, ConstantUtils.NOTIFICATION_ID_LEFT_WORK);
                    }

                }catch (Exception e) { e.printStackTrace();}

            } else {
                showOutOfCompanyRangeStatus();
            }
        } else {
            showOutOfCompanyRangeStatus();
        }
    }

    /**
     * Without a stored shift nothing is shown; otherwise the shift's late threshold picks the late
     * or on-time panel.
     */
    private void showLogIn() {

        SingleShift clockInDeadline = PreferenceUtils.getUserShift(FacebookSdk.getApplicationContext());

        if (clockInDeadline == null) {
            return;
        }
        boolean isLateNow = TimeUtils.isLateToday(clockInDeadline);

        if (!isLateNow) {
            showOnTimeAtWork();
        } else {
            showLateStatus(clockInDeadline);
        }
    }

    /**
     * A time out of "00:00:00" means not yet clocked out and shows the clock-out panel; any other
     * value shows the clocked-out summary.
     */
    private void todayClockingDetails(Clocking clocking) {

        String timeOut = clocking.getData().getTimeOut();
        _loaderClockStatus.setVisibility(View.GONE);

        if ("00:00:00".equals(timeOut)) {
            showClockOutStatus(clocking);
        } else {
            showClockOutedStatus(clocking);
        }
    }

    /**
     * Updates the arrival label with how late the staff member is, then shows the late panel.
     */
    private void showLateStatus(SingleShift clockInDeadline) {

        if (!isAdded()) return;

        isLateUpdateUi(clockInDeadline);

        _loaderClockStatus.setVisibility(View.GONE);

        LateLocationTrueFragment lateLocationTrueFragment = new LateLocationTrueFragment();
        FragmentManager fm_ = getChildFragmentManager();

        fm_.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.detail_clocking_container, lateLocationTrueFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Like the other panel methods, it returns once detached because child fragments need a host,
     * and commits allowing state loss since it can run from async callbacks after state is saved.
     */
    private void showNoNetworkConnection() {
        if (!isAdded()) return;
        _loaderClockStatus.setVisibility(View.GONE);

        NetworkStatusFragment networkStatusFragment = new NetworkStatusFragment();
        FragmentManager fm_ = getChildFragmentManager();

        fm_.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.detail_clocking_container, networkStatusFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Commits synchronously, unlike the other panels, and tags the panel "on_time_location_false"
     * so it can be found by tag.
     */
    private void showOutOfCompanyRangeStatus() {

        if (!isAdded()) return;

        _loaderClockStatus.setVisibility(View.GONE);

        OnTimeLocationFalseFragment onTimeLocationFalseFragment = new OnTimeLocationFalseFragment();
        FragmentManager fm_ = getChildFragmentManager();

        fm_.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.detail_clocking_container, onTimeLocationFalseFragment, "on_time_location_false")
                .commitNowAllowingStateLoss();
    }

    /**
     * Also saves the clocking id under user_clocking_id before showing the panel that lets the
     * staff member clock out.
     */
    private void showClockOutStatus(Clocking clocking) {

        if (!isAdded()) return;

        _loaderClockStatus.setVisibility(View.GONE);

        PreferenceUtils.saveSharedSetting(FacebookSdk.getApplicationContext(), getString(R.string.user_clocking_id), clocking.getData().getId());
        ClockOutFragment clockOutFragment = ClockOutFragment.newInstance(clocking);
        FragmentManager fm_ = getChildFragmentManager();

        fm_.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.detail_clocking_container, clockOutFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Shows the summary for a clocking that already has a time out.
     */
    private void showClockOutedStatus(Clocking clocking) {

        if (!isAdded()) return;

        _loaderClockStatus.setVisibility(View.GONE);

        ClockedOutFragment clockedOutFragment = ClockedOutFragment.newInstance(clocking);
        FragmentManager fm_ = getChildFragmentManager();

        fm_.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.detail_clocking_container, clockedOutFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Shown when a VPN is up; location status is not evaluated in that case.
     */
    private void showVpnOnStatus() {
        if (!isAdded()) return;

        _loaderClockStatus.setVisibility(View.GONE);

        VpnFragment vpnFragment = new VpnFragment();
        FragmentManager fm_ = getChildFragmentManager();

        fm_.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.detail_clocking_container, vpnFragment)
                .commitAllowingStateLoss();
    }

    /**
     * The loading panel reports back through onFragmentLocationLoading, which runs displayDistance
     * again.
     */
    private void showLocationLoadingStatus() {

        if (!isAdded()) return;

        _loaderClockStatus.setVisibility(View.GONE);

        LocationLoadingFragment locationLoadingFragment = new LocationLoadingFragment();
        FragmentManager fm_ = getChildFragmentManager();

        fm_.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.detail_clocking_container, locationLoadingFragment, "locationLoadingFragment")
                .commitAllowingStateLoss();
    }

    /**
     * When attached, sets the early arrival label and shows the on-time panel tagged "clock in";
     * when detached, it only reruns the automatic clock-in check with the last known location.
     */
    private void showOnTimeAtWork() {
        if (isAdded()) {
            if (_arrivalStatusContainer != null) {
                _arrivalStatus.setBackgroundColor(getResources().getColor(R.color.monsoon));
                _arrivalStatus.setText(getString(R.string.arrival_status_early));
            }
            _loaderClockStatus.setVisibility(View.GONE);
        }
        if (!isAdded()) {
            hasAutoClockInHappened(getLocation());
            return;
        }

        OnTimeLocationTrueFragment ontimeLocationTrueFragment = new OnTimeLocationTrueFragment();

        FragmentManager fm_ = getChildFragmentManager();

        fm_.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.detail_clocking_container, ontimeLocationTrueFragment, "clock in")
                .commitAllowingStateLoss();
    }

    /**
     * Looks up today's local clock-in row on a background thread, then on the main thread decides
     * whether to save an automatic clock-in; it expects a cached company address.
     */
    private void hasAutoClockInHappened(Location location) {

        class checkForUnSyncedClockInAsyncTask extends AsyncTask<Void, Void, Clockings> {

            @Override
            protected Clockings doInBackground(Void... voids) {

                // Same yyyy-MM-dd pattern as the created_at written in saveClockInToLocalStorage,
                // so rows from today match.
                SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String createdAt = s.format(Calendar.getInstance().getTime());

                return DatabaseClient.getInstance(FacebookSdk.getApplicationContext()).getAppDatabase()
                        .clockingsDao().getClockInByTimeOutAndDate("17:00:00", createdAt);
            }

            @Override
            protected void onPostExecute(Clockings clockingList) {
                super.onPostExecute(clockingList);

                int isWorkingHour = TimeUtils.isWorkingHour(FacebookSdk.getApplicationContext());
                boolean isWeekDay = TimeUtils.isWeekDay();
                float staffDistance = getLocationInKm(location);

                Address companyAddress = PreferenceUtils.getCompanyAddress(FacebookSdk.getApplicationContext());
                // A distance of 0 (no location yet) never counts as within the radius. With a 150
                // m radius, 0.12 km qualifies and 0.16 km does not. A stored radius of 0 falls back
                // to 150 m, as in displayDistance.
                int radius = companyAddress.getData().get(0).getRadius();
                // Staff distance and radius are both in kilometres here.
                boolean isWithinTheRadius = (staffDistance > 0 && staffDistance <= (radius != 0 ? radius / 1000F : 0.15F));
                boolean noClockInFoundLocally = clockingList == null;
                boolean isAutoClockInOutEnabled = PreferenceUtils.getSettingPref(FacebookSdk.getApplicationContext(),
                        FacebookSdk.getApplicationContext().getString(R.string.is_auto_clock_in_out_enabled));

                // Auto clock-in needs all four conditions: inside the radius, a weekday, no
                // matching local row for today, and automatic clock in/out switched on.
                boolean canAutoClockIn = isWithinTheRadius && isWeekDay && noClockInFoundLocally && isAutoClockInOutEnabled;

                // saveClockInToLocalStorage does the insert and its own duplicate check in the
                // background.
                if (canAutoClockIn) {
                    saveClockInToLocalStorage();
                }

            }
        }

        checkForUnSyncedClockInAsyncTask clockTask = new checkForUnSyncedClockInAsyncTask();
        clockTask.execute();
    }

    /**
     * Builds a clock-in row with the stored clocking id, the current time, a time out from the
     * stored shift, status "not synced" and today's date, inserts it in the background, then logs
     * an analytics event.
     */
    private void saveClockInToLocalStorage() {
        String clockingId = PreferenceUtils.readSharedSetting(FacebookSdk.getApplicationContext(), "clockingId", null);

        String timeIn = DateFormat.getTimeInstance().format(new Date());

        // Expects a stored shift; only its data may be missing, in which case the time out
        // defaults to 17:00:00.
        ShiftData shiftData = PreferenceUtils.getUserShift(FacebookSdk.getApplicationContext()).getData();

        String timeOut;
        if (shiftData != null) {
            timeOut = shiftData.getClockOut();
        } else {
            timeOut = "17:00:00";
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String createdAt = sdf.format(Calendar.getInstance().getTime());

        Runnable r = () -> {
            List<Clockings> unSyncedClocking = DatabaseClient.getInstance(FacebookSdk.getApplicationContext()).getAppDatabase().clockingsDao().getClockOutByStatusAndDate(ConstantUtils.CLOCK_IN_NOT_SYNCED_WITH_SERVER, createdAt);

            if (unSyncedClocking.size() >= 1) {
                return;
            }

        };

        new Thread(r).start();

        //set clockOut details
        Clockings clockings = new Clockings();
        // The clocking id may be null when none is stored, since null is the default for the
        // lookup.
        clockings.setClocking_uuid(clockingId);
        clockings.setTime_in(timeIn);
        clockings.setTime_out(timeOut);
        clockings.setStatus(ConstantUtils.CLOCK_IN_NOT_SYNCED_WITH_SERVER);
        clockings.setCreated_at(createdAt);

        class saveClockOutAsyncTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... voids) {

                List<Clockings> unSyncedClocking = DatabaseClient.getInstance(FacebookSdk.getApplicationContext()).getAppDatabase().clockingsDao().getClockOutByStatusAndDate(ConstantUtils.CLOCK_IN_NOT_SYNCED_WITH_SERVER, createdAt);

                // With no unsynced row for today the row is inserted, and with exactly one it is
                // not; with two or more it is also inserted.
                if (unSyncedClocking.size() != 1) {
                    DatabaseClient.getInstance(FacebookSdk.getApplicationContext()).getAppDatabase()
                            .clockingsDao().insert(clockings);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // Logs "saveClockOutLocally" with one text parameter holding the message, the time
                // and the day.
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(FacebookSdk.getApplicationContext());
                Bundle bundle = new Bundle();
                String crashMassage = "saved clock out shiftData locally";

                String timeString = DateFormat.getTimeInstance().format(new Date());
                SimpleDateFormat sdfDate = new SimpleDateFormat("EEE, d MMM", Locale.getDefault());
                String today = sdfDate.format(Calendar.getInstance().getTime());
                crashMassage = crashMassage + " at " + timeString + " on " + today;

                bundle.putString("massage", crashMassage);
                mFirebaseAnalytics.logEvent("saveClockOutLocally", bundle);
            }
        }

        new saveClockOutAsyncTask().execute();
    }

    /**
     * Sends the staff position, the first company location and the in-office flag; nothing is sent
     * without a cached company address.
     */
    private void pingServer(GeoLocation location, Boolean inOffice) {

        String staffId = PreferenceUtils.getUserId(FacebookSdk.getApplicationContext());

        Address companyAddress = PreferenceUtils.getCompanyAddress(FacebookSdk.getApplicationContext());

        if (companyAddress == null) {
            return;
        }

        double companyLatitude = companyAddress.getData().get(0).getLocation().getLat();
        double companyLongitude = companyAddress.getData().get(0).getLocation().getLng();
        String user_latitude = String.valueOf(location.latitude);
        String user_longitude = String.valueOf(location.longitude);

        // No ping is sent without a stored staff id. While disconnected, the stream ends with a
        // "not connected" error, which is only logged. Each ping replaces the previous stream,
        // which would otherwise send its older position again on every connectivity change.
        if (!TextUtils.isEmpty(staffId)) {
            safelyDispose(pingDisposable);
            pingDisposable = ReactiveNetwork.observeNetworkConnectivity(FacebookSdk.getApplicationContext())
                    .flatMap(new PingServerWhenConnected(staffId, user_latitude, user_longitude, companyLongitude, companyLatitude, inOffice))
                    .subscribeOn(Schedulers.io())
                    .subscribe(userTracks -> Log.i(TAG, "pingServer: " + userTracks),
                            throwable -> Log.i(TAG, "pingServer: " + throwable.getLocalizedMessage()));
        }

    }

    /**
     * When the connectivity state is CONNECTED it returns the client's ping request; otherwise it
     * logs on the main thread and returns an error stream that creates its exception for each
     * subscriber.
     */
    static Observable<retrofit2.Response<Void>> pingServerWhenConnected(String staffId, String user_latitude, String user_longitude, double companyLongitude, double companyLatitude, Boolean inOffice, Connectivity connectivity) {
        if (connectivity.getState() == NetworkInfo.State.CONNECTED) {
            return AntsmsClient.getInstance(FacebookSdk.getApplicationContext()).pingServerFireBase(staffId, user_latitude, user_longitude, companyLongitude, companyLatitude, inOffice);
        } else {
            Handler mainThread = new Handler(Looper.getMainLooper());
            mainThread.post(() -> Timber.e("check your network connection"));
            return Observable.error(() -> new RuntimeException("not connected"));
        }
    }

    /**
     * Opens ClockingActivity; returning false reports the long click as not consumed.
     */
    @OnLongClick(R.id.card_clocking)
    public boolean onImageClick() {
        Intent intent = new Intent(FacebookSdk.getApplicationContext(), ClockingActivity.class);
        startActivity(intent);

        return false;
    }

    /**
     * Pressing the card animates its elevation to 0 over 150 ms and release or cancel raises it
     * back to 20; returning false lets the view still handle the touch, so the long click keeps
     * working.
     */
    @SuppressLint("ClickableViewAccessibility")
    private View.OnTouchListener clickAnimation = (view, motionEvent) -> {

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ObjectAnimator goUp = ObjectAnimator.ofFloat(view, "translationZ", 0);
                goUp.setDuration(150);
                goUp.setInterpolator(new DecelerateInterpolator());
                goUp.start();
                break;

            // We need to check for ACTION_CANCEL because MotionEvent.ACTION_UP is not triggered when user
            // moves his finger on other views.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                ObjectAnimator goDown = ObjectAnimator.ofFloat(view, "translationZ", 20);
                goDown.setDuration(150);
                goDown.setInterpolator(new AccelerateInterpolator());
                goDown.start();
                break;
        }

        return false;
    };

    /**
     * Defines callbacks for service binding, passed to bindService()
     */
    ServiceConnection mServiceConnection = new ServiceConnection() {
        // Casts the binder to the service's own binder type to reach the service, from which
        // displayDistance reads the distance travelled.
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            DistanceTraveledService.DistanceTravelBinder binder = (DistanceTraveledService.DistanceTravelBinder) service;
            mDistanceTraveledService = binder.getService();
            bound = true;
        }

        // Only clears the flag; the last service reference stays in mDistanceTraveledService.
        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            bound = false;
        }
    };

    /**
     * Resets inOffice so each attachment starts as not in the office.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        inOffice = false;
        if (context instanceof OnClockingFragmentListener) {
            mListener = (OnClockingFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnClockingFragmentListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The geofence query and the ping stream end with the fragment.
        if (geoQuery != null) geoQuery.removeAllListeners();
        // Stops the last ping stream from reporting connectivity changes after the fragment is
        // gone.
        safelyDispose(pingDisposable);
    }

    /**
     * Clears the listener and resets the arrival label to the late text with "0".
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        _arrivalStatus.setText(getResources().getString(R.string.arrival_status_late, "0"));
    }

    /**
     * Shows the label in the danger colour with how late the staff member is, measured from the
     * shift's ISO 8601 UTC late threshold to now; an unparseable threshold leaves the text
     * unchanged.
     */
    private void isLateUpdateUi(SingleShift clockInDeadline) {

        _arrivalStatus.setBackgroundColor(getResources().getColor(R.color.danger));
        Date timeConsideredLate = PreferenceUtils.fromISO8601UTC(clockInDeadline.getData().getTimeConsideredLate());
        Calendar cal = Calendar.getInstance();
        Date time_now = cal.getTime();

        // The new timer is only kept so stopTime can cancel it.
        updateTimer = new Timer();

        try {
            if (timeConsideredLate != null) {
                String late_Time = TimeAgoFullName.toRelative(timeConsideredLate, time_now, 1);
                _arrivalStatus.setText(getString(R.string.arrival_status_late, late_Time));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Distance between the first company location and the staff location; Location.distanceTo
     * gives metres, so 350 m becomes 0.35 km.
     */
    private float getLocationInKm(Location staff_location) {

        // A missing staff location yields 0, which displayDistance treats as "still loading". A
        // missing company address also yields 0, and displayDistance then fetches the address.
        if (staff_location == null) {
            // Zero doubles as "unknown" for the callers, so a real distance of exactly 0 m looks
            // the same as no location.
            return 0;
        }

        Address companyAddress = PreferenceUtils.getCompanyAddress(FacebookSdk.getApplicationContext());
        if (companyAddress == null) {
            return 0;
        }
        com.drarotix.myantsms.data.model.address.Location workstation_location = companyAddress.getData()
                .get(0).getLocation();

        Location locationA = new Location("workstation_location");

        locationA.setLatitude(workstation_location.getLat());
        locationA.setLongitude(workstation_location.getLng());

        Location locationB = new Location("staff_location");

        locationB.setLatitude(staff_location.getLatitude());
        locationB.setLongitude(staff_location.getLongitude());

        return locationA.distanceTo(locationB) / 1000f;
    }

    /**
     * The reported distance is not used; displayDistance recomputes it from the service or
     * arguments.
     */
    @Override
    public void onFragmentLocationLoading(double currentDistanceOfUserToWorkAddress) {
        displayDistance();
    }

    /**
     * Only shows a short toast.
     */
    @Override
    public void onClockOutInteraction() {
        Toast.makeText(getActivity(), "clocking out", Toast.LENGTH_SHORT).show();
    }

    /**
     * This defines a callback to tie it into the containing Activity.
     */
    public interface OnClockingFragmentListener {
        /**
         * Not called from this fragment.
         */
        void onClockingDashBoard(Uri uri);

        /**
         * Called with the left-premises message and its notification id.
         */
        void onSendNotification(String content, int id);
    }

    /**
     * Returns the last known location from the GPS or network provider, or the passive one
     * when neither is enabled.
     *
     * @return Location, or null if none is available
     */
    private Location getLocation() {
        // GPS is preferred whenever it is enabled, even if network location is also on; each
        // branch returns the provider's cached fix, not a fresh one, and any exception yields
        // null.
        try {
            LocationManager mLocationManager = (LocationManager) FacebookSdk.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            boolean isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            Location location = null;
            if (isGPSEnabled) {
                // checkLocationPermission is true when neither fine nor coarse location is
                // granted, so the negation reads the fix only when one of them is granted.
                if (!checkLocationPermission()) {
                    location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                }
            } else if (isNetworkEnabled) {
                if (!checkLocationPermission()) {
                    location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                }
            } else {
                location = mLocationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            }
            return location;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True only when both fine and coarse location permissions are denied.
     */
    private boolean checkLocationPermission() {
        return (ActivityCompat.checkSelfPermission(FacebookSdk.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(FacebookSdk.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED);
    }


    /**
     * Skips null or already disposed entries, so callers can pass fields that were never
     * subscribed.
     */
    private void safelyDispose(Disposable... disposables) {
        for (Disposable subscription : disposables) {
            if (subscription != null && !subscription.isDisposed()) {
                subscription.dispose();
            }
        }
    }
}
