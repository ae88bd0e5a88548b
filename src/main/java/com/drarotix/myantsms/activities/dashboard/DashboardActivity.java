/*
 * Runs the main screen after sign-in. It resolves the device location, then builds a three-tab
 * pager for clocking, leave and issues, queues periodic WorkManager jobs that carry that fix, and
 * writes the fix to a GeoFire node. Hosted fragments call back into it to clock in, clock in late
 * with a reason, or clock out; those calls reach AntsmsClient only while connected, cache the
 * returned Clocking in shared preferences and swap fragments in the clocking container. Shared
 * preferences are the common state: the cached user, company address, shift and clocking, and the
 * pending automatic clock-in and clock-out times that one-shot dialogs show and then clear.
 * onCreate wires the views, the navigation header, the auth listener and remote config; onStart
 * adds the auth listener, schedules jobs, starts location work, registers the local broadcast
 * receiver and refills caches, and onPause, onStop and onDestroy release the listener, receiver
 * and subscriptions.
 */
package com.drarotix.myantsms.activities.dashboard;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.StackingBehavior;
import com.drarotix.myantsms.BuildConfig;
import com.drarotix.myantsms.R;
import com.drarotix.myantsms.activities.analytics.ReportsAnalyticsActivity;
import com.drarotix.myantsms.activities.history.HistoryActivity;
import com.drarotix.myantsms.activities.issues.IssueActivity;
import com.drarotix.myantsms.activities.leave.LeaveActivity;
import com.drarotix.myantsms.activities.registration.LandingActivity;
import com.drarotix.myantsms.activities.registration.LoginActivity;
import com.drarotix.myantsms.activities.settings.MyAntsmsSettingsActivity;
import com.drarotix.myantsms.data.local.DatabaseClient;
import com.drarotix.myantsms.data.local.clockout.Clockings;
import com.drarotix.myantsms.data.model.address.Address;
import com.drarotix.myantsms.data.model.clocking.Clocking;
import com.drarotix.myantsms.data.model.fcmNotification.FcmNotificationToken;
import com.drarotix.myantsms.data.model.invites.InviteData;
import com.drarotix.myantsms.data.model.invites.Invites;
import com.drarotix.myantsms.data.model.singleShit.SingleShift;
import com.drarotix.myantsms.data.model.users.current.CurrentUser;
import com.drarotix.myantsms.data.remote.AntsmsClient;
import com.drarotix.myantsms.dialogs.HelpFragment;
import com.drarotix.myantsms.fragments.clocking.ClockOutFragment;
import com.drarotix.myantsms.fragments.clocking.ClockedOutFragment;
import com.drarotix.myantsms.fragments.clocking.HomeClockingFragment;
import com.drarotix.myantsms.fragments.clocking.LateLocationTrueFragment;
import com.drarotix.myantsms.fragments.clocking.NetworkStatusFragment;
import com.drarotix.myantsms.fragments.clocking.OnTimeLocationTrueFragment;
import com.drarotix.myantsms.fragments.clocking.RefreshFragment;
import com.drarotix.myantsms.fragments.issues.HomeIssuesFragment;
import com.drarotix.myantsms.fragments.leave.HomeLeaveFragment;
import com.drarotix.myantsms.services.location.AntsmsLocationResolver;
import com.drarotix.myantsms.services.scheduler.ClockingJobService;
import com.drarotix.myantsms.services.scheduler.DistanceJobService;
import com.drarotix.myantsms.services.scheduler.NotificationJobService;
import com.drarotix.myantsms.services.scheduler.StatusJobService;
import com.drarotix.myantsms.services.scheduler.UnSyncedMyAntsmsDataJobService;
import com.drarotix.myantsms.services.updates.UpdateAntsms;
import com.drarotix.myantsms.utils.ConstantUtils;
import com.drarotix.myantsms.utils.CrashReportingTree;
import com.drarotix.myantsms.utils.InitialPreferences;
import com.drarotix.myantsms.utils.NetworkUtils;
import com.drarotix.myantsms.utils.NotificationUtils;
import com.drarotix.myantsms.utils.PreferenceUtils;
import com.drarotix.myantsms.utils.TimeUtils;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.firebase.geofire.GeoFire;
import com.firebase.geofire.GeoLocation;
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import net.danlew.android.joda.JodaTimeAndroid;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

import timber.log.Timber;

/**
 * Implements the listener interfaces of the fragments it hosts, so the clocking, clock-out,
 * network-status and refresh fragments report taps to it, and it also handles taps on navigation
 * drawer items.
 */
public class DashboardActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        HomeClockingFragment.OnClockingFragmentListener,
        OnTimeLocationTrueFragment.OnClockInListener, LateLocationTrueFragment.OnClockInWithReasonListener,
        ClockOutFragment.OnClockOutListener,
        NetworkStatusFragment.OnNetworkReloadListener,
        RefreshFragment.OnRefreshListener {

    /**
     * Set in onCreate before setNavigationHeaderDetails runs, because that method adds the
     * inflated header to this view and would fail on a null field.
     */
    NavigationView navigationView;
    /**
     * Fallback holder shown instead of the tab pager when location can't be used:
     * showNoLocationPermissionOrClockInOut puts a RefreshFragment in it, and
     * setUpViewPagerAndTabView hides it again once a fix arrives.
     */
    @BindView(R.id.fl_dashboard)
    FrameLayout _frameDashboard;
    /**
     * Spinner shown while a location is being resolved; retrieveLocation hides it, and a cancelled
     * settings request in onActivityResult hides it as well.
     */
    @BindView(R.id.loader_dashboard) ProgressBar _loaderDashboard;

    @BindView(R.id.htab_viewpager) ViewPager _viewPager;
    @BindView(R.id.detail_clocking_container) @Nullable
    FrameLayout _clockingContainer;
    /**
     * These header views live in the layout that setNavigationHeaderDetails inflates, not in the
     * activity layout, so ButterKnife can't bind them; they stay null until that method runs, and
     * getUserByProvider and setProfileToView fill them.
     */
    private TextView _userEmail, _userName, _userCompanyName;
    ImageView _userImage;
    /**
     * Optional for the same reason as the clocking container; onClockedIn hides it after a
     * clock-in succeeds.
     */
    @BindView(R.id.user_arrival_status) @Nullable LinearLayout _userArrivalStatus;
    @BindView(R.id.txt_arrival_status) @Nullable TextView _arrivalStatus;
    @BindView(R.id.txt_my_antsms_version) TextView _myAntsmsVersion;

    private static final String TAG = "DashboardActivity";
    /**
     * GeoFire index built in onCreate over the staff location node; displayLocation writes the
     * user's coordinates under the user id.
     */
    GeoFire geoFire;
    DatabaseReference ref;
    /**
     * Reused by the background branch of the welcome message in saveFcmNotificationToken, which
     * assigns it there.
     */
    private NotificationUtils notificationUtils;
    /**
     * Created in onCreate and again after the user accepts location settings; every lifecycle
     * callback below is forwarded to it, and retrieveLocation asks it for a fix.
     */
    private AntsmsLocationResolver mAntsmsLocationResolver;
    private FirebaseAuth mFirebaseAuth;
    /**
     * Assigned by checkForLoggedInUser during onCreate, added to FirebaseAuth in onStart and
     * removed in onPause.
     */
    private FirebaseAuth.AuthStateListener mAuthStateListener;
    /**
     * Written only by the callback inside retrieveLocation; onStart reads it to schedule jobs and
     * displayLocation reads it to write to GeoFire, so it is null until the first fix.
     */
    private Location mLastLocation;
    private FirebaseUser firebaseUser;
    /**
     * notificationSetup makes a new receiver on every onStart, and onStop unregisters the current
     * one from both of its actions.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * Subscription from onNetworkReloadInteraction; each call replaces it, and onPause disposes
     * whatever it holds.
     */
    private Disposable networkDisposable;
    /**
     * Holds the connectivity-driven user fetch of getCurrentlyLoggedInUser, including any
     * re-subscription from the reload button; onDestroy clears it, which disposes every held
     * subscription.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ButterKnife.bind must follow setContentView, because it looks up the @BindView ids in
        // the layout that was just inflated.
        setContentView(R.layout.activity_dashboard);
        ButterKnife.bind(this);

        // Loads Joda time zone data before testingJoda and the TimeUtils helpers parse dates with
        // Joda.
        JodaTimeAndroid.init(this);

        testingJoda();

        // Created before onStart forwards the first lifecycle callback to it and before any
        // location request.
        mAntsmsLocationResolver = new AntsmsLocationResolver(this);

        // toolbar...
        Toolbar toolbar = findViewById(R.id.tabanim_toolbar);
        assert toolbar != null;
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        // The up button shows a clock icon, and onOptionsItemSelected treats android.R.id.home as
        // a toggle for the end-side drawer.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_clock_white_24dp);

        // The field must be set here, ahead of setNavigationHeaderDetails, which adds the header
        // to this view.
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Handling navigation view item...

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        PreferenceUtils.showDebugDBAddressLogToast(this);

        // Initialising the FirebaseAuth instance...

        mFirebaseAuth = FirebaseAuth.getInstance();
        String MY_LOCATION = "MyAntsms_staff_location";
        // GeoFire stores its geo-indexed entries under this database node, and displayLocation
        // writes the staff member's position there.
        ref = FirebaseDatabase.getInstance().getReference(MY_LOCATION);
        geoFire = new GeoFire(ref);

        // The same hard-coded label is split on its space in displayUpdateDialogMessage, where the
        // part after the space becomes the build number compared with remote config.
        _myAntsmsVersion.setText(String.format("version: %s", "1.0.1 926"));

        // getting instance id...

        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, instanceIdResult -> saveFcmNotificationToken(instanceIdResult.getToken()));

        // setting the navigation header...

        setNavigationHeaderDetails();

        // Both automatic clocking dialogs return at once when no pending time is stored, so they
        // show only after a background clocking saved one.
        showAutoClockOutDialog();

        showAutoClockInDialog();

        // getting the antsms user...

        getCurrentlyLoggedInUser();

        // showing the welcome dialog...

        showWelcomeDialog();

        // checking for antsms user...
        checkForLoggedInUser();

        // Debug builds log through DebugTree; all other builds send Timber output to
        // CrashReportingTree.
        InitializeTimberLogs();

        // Sets up remote config and starts the fetch whose completion may show the update dialog.
        initialiseFireBase();

    }


    /**
     * Reads the stored location-service downtime and a test time, parses both with the yyyy-MM-dd
     * HH:mm pattern, works out minute differences from now and logs some of them, then reads the
     * automatic clock-in/out flag. It stops early when no shift is cached, so the late-time
     * parsing runs only after the first shift fetch has been saved.
     */
    private void testingJoda() {


        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR, 1);

        // reading the location service downtime...
        String location_request_freq = PreferenceUtils.readSharedSetting(getApplicationContext(),
                getResources().getString(R.string.location_service_downtime),
                "2019-06-18 08:00");

        // getting difference between dates...
        String pattern = "yyyy-MM-dd HH:mm";

        DateTimeFormatter formatter = DateTimeFormat.forPattern(pattern);
        // parseDateTime throws IllegalArgumentException when the stored text does not fit the
        // pattern exactly, for example a value that also carries seconds.
        DateTime dateTimeInput = formatter.parseDateTime(location_request_freq);
        // calculate difference in minutes
        long minutesBetweenNowAnd =
                TimeUtils.minutesBetweenNowAnd(dateTimeInput);

        TimeUtils.getUserTimeWorkStatus("2019-06-18 08:00",
                "2019-06-18 17:00");

        DateTimeFormatter formatter1 = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        DateTime dateTime2 = formatter1.parseDateTime("2019-06-27 00:00:00");

        TimeUtils.isToday(dateTime2);

        SingleShift userShift = PreferenceUtils.getUserShift(getApplicationContext());
        // No shift is cached yet on the first start, before the first fetch has come back.
        if (userShift == null) {
            return;
        }
        // Unlike the space-separated strings above, this value is parsed below with
        // DateTime.parse, which expects ISO text such as a date and time joined by T.
        String timeConsideredLate = userShift.getData().getTimeConsideredLate();

        String testing_date_time = PreferenceUtils.readSharedSetting(this, "testing_date_time", "2019-06-28 14:00");

        long minutesBetweenNowAnd1 =
                TimeUtils.minutesBetweenNowAnd(DateTimeFormat.forPattern("yyyy-MM-dd HH:mm")
                        .parseDateTime(testing_date_time));

        // checking the difference between two date objects...

        long minutesBetweenNowAndTimeConsideredLate = TimeUtils.minutesBetweenNowAnd(
                DateTime.parse(timeConsideredLate));

        Log.e(TAG, "testingJoda: " + minutesBetweenNowAndTimeConsideredLate);
        Log.e(TAG, "testingJoda: " + minutesBetweenNowAnd1);

        // Shared Preference

        boolean automatic_clock_in_out =
                PreferenceUtils.readSharedSetting(this,
                "automatic_clock_in_out", false,
                        "com.drarotix.myantsms_preferences");

        // The flag is read from the file named after the package with a _preferences suffix, the
        // name PreferenceManager gives an app's default preferences, with false when unset.
        Log.e(TAG, "testingJoda: " + automatic_clock_in_out);

    }

    /**
     * Called from the location callback: it hides the fallback frame, gives the pager a new
     * adapter built with this fix, and links the tab strip to the pager so each tab takes its
     * title from getPageTitle.
     */
    private void setUpViewPagerAndTabView(Location location) {
        // setting frame layout...
        _frameDashboard.setVisibility(View.GONE);
        // tabs....
        setupViewPager(_viewPager, location);
        // creating the tab...
        TabLayout tabLayout = findViewById(R.id.tabanim_tabs);
        tabLayout.setupWithViewPager(_viewPager);
    }

    /**
     * Shows the time of an automatic clock-out stored under isClockedOut and clears that key on OK
     * or on any dismissal, so each stored time is shown once. The stored text is read with the
     * pattern yyyy-MM-dd h:mm a and shown as h:mm aa; when TimeUtils.isPast reports it as past,
     * the text is replaced by a longer form that adds the short weekday and day/month.
     */
    private void showAutoClockOutDialog() {

        // Showing a dialog for an activity that is finishing can fail because its window is going
        // away, so the method returns first.
        if (isFinishing()) {
            return;
        }
        String clockOutTime = PreferenceUtils.readSharedSetting(this,
                getString(R.string.isClockedOut),
                null);
        if (clockOutTime == null) {
            return;
        }

        // creating the custom message dialog...
        Context wrapper = new ContextThemeWrapper(this, R.style.AppTheme_Dark_Dialog_rounded);
        // The ContextThemeWrapper applies the dark rounded dialog style to this dialog alone
        // without changing the activity theme.
        final MaterialDialog dialog = new MaterialDialog.Builder(wrapper)
                .customView(R.layout.dialog_custom_auto_clock_out, true)
                .build();

        // setting the custom background of the dialog....
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btnOk = dialog.getCustomView().findViewById(R.id.btnOk);
        TextView txt_automatic_clock_out = dialog.getCustomView().findViewById(R.id.txt_automatic_clock_out);

        txt_automatic_clock_out.setText(TimeUtils.changeToCustomFormat(clockOutTime,
                "h:mm aa",
                "yyyy-MM-dd h:mm a"));

        // checking...

        boolean clockOutTimeIsPast = TimeUtils.isPast(clockOutTime);

        if (clockOutTimeIsPast) {
            txt_automatic_clock_out.setText(TimeUtils.changeToCustomFormat(clockOutTime,
                    "h:mm aa 'on' EEE, dd/MMM",
                    "yyyy-MM-dd h:mm a"));
        }

        if (btnOk != null) {
            btnOk.setOnClickListener(v -> {
                // Clearing the key before dismissing keeps the dialog from coming back on the next
                // onCreate or push broadcast.
                PreferenceUtils.saveSharedSetting(this, getString(R.string.isClockedOut), null);
                dialog.dismiss();
            });
        }

        // Listens to dialog when it is dismissed...

        dialog.setOnDismissListener(dialog3 -> PreferenceUtils.saveSharedSetting(this, getString(R.string.isClockedOut), null));

        dialog.show();

    }


    /**
     * Shown when a push says GPS is off: it shows when the GPS provider last produced a fix and
     * offers OK to request location again. Without either location permission it returns without
     * showing anything; any other failure, such as a null last fix, is caught and leaves the time
     * empty, so the dialog then reads since followed by nothing.
     */
    private void showUserLocationStatus() {
        if (isFinishing()) {
            return;
        }

        String last_seen = "";

        try {

            LocationManager locationManager = (LocationManager)
                    getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

            // getLastKnownLocation throws SecurityException without a location permission, so the
            // method leaves here when both fine and coarse permission are missing.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION) !=
                            PackageManager.PERMISSION_GRANTED) {

                return;
            }

            Location currentBestLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // The last fix time is in epoch milliseconds, which getTimeInHuman turns into readable
            // text.
            last_seen = getTimeInHuman(currentBestLocation.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // creating the custom dialog...
        Context contextWrapper = new ContextThemeWrapper(this, R.style.AppTheme_Dark_Dialog_rounded);
        final MaterialDialog dialog = new MaterialDialog.Builder(contextWrapper)
                .customView(R.layout.dialog_custom_user_location_status, true)
                .build();

        // setting the custom background of the dialog....
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btnOk = dialog.getCustomView().findViewById(R.id.btnOk);
        TextView gps_status_last_status = dialog.getCustomView().findViewById(R.id.txt_gps_status_last_seen);
        gps_status_last_status.setText(String.format("since %s", last_seen));

        if (btnOk != null) {
            btnOk.setOnClickListener(v -> {
                // A fresh location request also reschedules the jobs and rebuilds the tabs once
                // the fix arrives.
                retrieveLocation();
                dialog.dismiss();
            });
        }

        // Listens to dialog when it is dismissed...
        dialog.setOnDismissListener(dialog3 -> PreferenceUtils.saveSharedSetting(this, getString(R.string.isClockedOut), null));

        dialog.show();
    }

    /**
     * Formats epoch milliseconds with HH:mm'hrs' dd/MMM/yy in the device's default time zone and
     * locale, so a fix taken at 14:05 local time starts with 14:05hrs, followed by the day, short
     * month name and two-digit year.
     */
    private String getTimeInHuman(long automatic_clock_time) {
        Date df = new Date(automatic_clock_time);    // creating date from millisecond
        TimeZone utc = TimeZone.getTimeZone("UTC");
        DateFormat sdf = new SimpleDateFormat("HH:mm'hrs' dd/MMM/yy", Locale.getDefault());
        // Formating the date
        Calendar automatedClockingCalender = Calendar.getInstance();
        automatedClockingCalender.setTimeInMillis(automatic_clock_time);
        int currentHour = automatedClockingCalender.get(Calendar.HOUR_OF_DAY);
        return sdf.format(df);
    }

    /**
     * Same one-shot pattern as showAutoClockOutDialog but for the time stored under isClockedIn,
     * which is shown only in the short h:mm aa form; OK and every dismissal clear the key.
     */
    private void showAutoClockInDialog() {
        if (isFinishing()) {
            return;
        }
        String clockInTime = PreferenceUtils.readSharedSetting(this,
                getString(R.string.isClockedIn),
                null);
        if (clockInTime == null) {
            return;
        }

        // creating the custom dialog...
        Context wrapper = new ContextThemeWrapper(this, R.style.AppTheme_Dark_Dialog_rounded);
        final MaterialDialog dialog = new MaterialDialog.Builder(wrapper)
                .customView(R.layout.dialog_custom_auto_clock_in, true)
                .build();

        // setting the custom background of the dialog....
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btnOk = null;

        if (dialog.getCustomView() != null) {
            btnOk = dialog.getCustomView().findViewById(R.id.btnOk);
        }
        TextView txt_automatic_clock_out = dialog.getCustomView().findViewById(R.id.txt_automatic_clock_in);

        txt_automatic_clock_out.setText(TimeUtils.changeToCustomFormat(clockInTime,
                "h:mm aa",
                "yyyy-MM-dd h:mm a"));

        if (btnOk != null) {
            btnOk.setOnClickListener(v -> {
                PreferenceUtils.saveSharedSetting(this, getString(R.string.isClockedIn), null);
                dialog.dismiss();
            });
        }

        // Listens to dialog when it is dismissed...

        dialog.setOnDismissListener(dialog3 -> PreferenceUtils.saveSharedSetting(this, getString(R.string.isClockedIn), null));

        dialog.show();

    }

    /**
     * Fills the leave-details dialog layout with a holiday from push extras: the day of month
     * comes from parsing holiday_date as ISO text, so a date whose day field is 07 shows as 7,
     * while the weekday and name are shown as sent.
     */
    private void showHolidayDialog(String holiday_date, String holiday_day, String holiday_name) {

        // DateTime.parse uses ISO format, so holiday_date has to arrive in that form for the day
        // number to be read.
        DateTime dateTime = DateTime.parse(holiday_date);
        int day = dateTime.getDayOfMonth();

        // creating the custom dialog...

        Context wrapper = new ContextThemeWrapper(this, R.style.AppTheme_Dark_Dialog_rounded);
        final MaterialDialog dialog = new MaterialDialog.Builder(wrapper)
                .titleGravity(GravityEnum.CENTER)
                .stackingBehavior(StackingBehavior.ALWAYS)
                .btnStackedGravity(GravityEnum.CENTER)
                .customView(R.layout.dialog_custom_staff_leave_details, true)
                .positiveText("OK")
                .onPositive((dialog14, action) -> dialog14.dismiss())
                .build();

        // setting the custom background of the dialog....
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView txt_holiday_date = dialog.getCustomView().findViewById(R.id.holiday_date);
        TextView txt_day_of_week = dialog.getCustomView().findViewById(R.id.txt_day_of_week);
        TextView txt_holiday_name = dialog.getCustomView().findViewById(R.id.txt_holiday_name);

        txt_holiday_date.setText(String.valueOf(day));
        txt_day_of_week.setText(holiday_day);
        txt_holiday_name.setText(holiday_name);

        // Listens to dialog when it is dismissed...
        dialog.setOnDismissListener(dialog3 -> PreferenceUtils.saveSharedSetting(this, getString(R.string.isClockedIn), null));

        dialog.show();


    }

    /**
     * Queues the five periodic workers in a fixed order, each given the fix's latitude and
     * longitude as input data. Every create call reads the location before queueing, and the catch
     * swallows any exception, so a failure in one job skips all the jobs after it.
     */
    public void scheduleMyAntsmsJobs(Context context, Location userLocation) {
        try {
            // creating jobs for tracks, status, clocking...
            // starting periodic jobs...

            // creating the clocking work job...
            createClockingJob(userLocation);
            // creating the user track work job...
            createTrackJob(userLocation);
            // creating the un-synced data job...
            createUnSyncedDataJob(userLocation);
            // creating the status job service...
            createStatusJob(userLocation);

            createNotificationJob(userLocation);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues the notification worker as unique periodic work; REPLACE cancels any queued request
     * of the same name and starts this one, so the worker always gets the newest coordinates. On a
     * retry result WorkManager waits with exponential backoff starting from the constant in
     * milliseconds.
     */
    private void createNotificationJob(Location location) {

        double latitude = location.getLatitude();
        double longitude = location.getLongitude();

        // WorkManager input Data holds only small primitive values, which is why the fix is passed
        // as two doubles rather than a Location object.
        Data myData = new Data.Builder()
                .putDouble("latitude", latitude)
                .putDouble("longitude", longitude)
                .build();

        // constraints...
        Constraints constraints = new Constraints.Builder()
                .setRequiresBatteryNotLow(true)
                .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                .build();

        PeriodicWorkRequest saveRequest =
                new PeriodicWorkRequest.Builder(NotificationJobService.class, 1, TimeUnit.MINUTES)
                        // Additional configuration
                        .setInputData(myData)
                        .addTag("MyAntsms_user_notification")
                        .setBackoffCriteria(
                                BackoffPolicy.EXPONENTIAL,
                                ConstantUtils.BACK_OF_DELAY_NOTIFICATION,
                                TimeUnit.MILLISECONDS)
                        .build();

        WorkManager.getInstance()
                .enqueueUniquePeriodicWork("MyAntsms_user_notification",
                        ExistingPeriodicWorkPolicy.REPLACE,
                        saveRequest);



    }

    /**
     * Queues the distance-tracking worker every 15 minutes while the battery is not low. With
     * KEEP, a request with the same name that is already queued stays and this one is dropped, so
     * that worker keeps the coordinates it was first given.
     */
    public void createTrackJob(Location location) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        Data myData = new Data.Builder()
                .putDouble("latitude", latitude)
                .putDouble("longitude", longitude)
                .build();

        // constraints...
        Constraints constraints = new Constraints.Builder()
                .setRequiresBatteryNotLow(true)
                .build();

        PeriodicWorkRequest saveRequest =
                new PeriodicWorkRequest.Builder(DistanceJobService.class, 15, TimeUnit.MINUTES)
                        // Additional configuration
                        .setInputData(myData)
                        .addTag("MyAntsms_user_tracks")
                        .setBackoffCriteria(
                                BackoffPolicy.EXPONENTIAL,
                                ConstantUtils.BACK_OF_DELAY_LOCATION_TRACKS,
                                TimeUnit.MILLISECONDS)
                        .setConstraints(constraints)
                        .build();

        WorkManager.getInstance()
                .enqueueUniquePeriodicWork("MyAntsms_user_tracks",
                        ExistingPeriodicWorkPolicy.KEEP,
                        saveRequest);

    }

    /**
     * Queues the clocking worker every 15 minutes with no constraints; REPLACE swaps in a request
     * carrying the latest coordinates each time a fix arrives.
     */
    public void createClockingJob(Location location) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        Data myData = new Data.Builder()
                .putDouble("latitude", latitude)
                .putDouble("longitude", longitude)
                .build();

        PeriodicWorkRequest saveRequest =
                new PeriodicWorkRequest.Builder(ClockingJobService.class, 15, TimeUnit.MINUTES)
                        // Additional configuration
                        .setInputData(myData)
                        .addTag("MyAntsms_user_clocking")
                        .setBackoffCriteria(
                                BackoffPolicy.EXPONENTIAL,
                                ConstantUtils.BACK_OF_DELAY_CLOCKING,
                                TimeUnit.MILLISECONDS)
                        .build();

        WorkManager.getInstance()
                .enqueueUniquePeriodicWork( "MyAntsms_user_clocking",
                        ExistingPeriodicWorkPolicy.REPLACE,
                        saveRequest);

    }

    /**
     * Queues the worker for unsynced data every 5 minutes, run only on a connected network with
     * the battery not low. KEEP leaves an existing request in place, so later fixes do not change
     * its input.
     */
    public void createUnSyncedDataJob(Location location) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        Data myData = new Data.Builder()
                .putDouble("latitude", latitude)
                .putDouble("longitude", longitude)
                .build();

        // constraints...
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresBatteryNotLow(true)
                .build();

        PeriodicWorkRequest saveRequest =
                new PeriodicWorkRequest.Builder(UnSyncedMyAntsmsDataJobService.class, 5, TimeUnit.MINUTES)
                        // Additional configuration
                        .setInputData(myData)
                        .addTag("un_synced_user_data")
                        .setBackoffCriteria(
                                BackoffPolicy.EXPONENTIAL,
                                ConstantUtils.BACK_OF_DELAY_UN_SYNCED_DATA,
                                TimeUnit.MILLISECONDS)
                        .setConstraints(constraints)
                        .build();

        WorkManager.getInstance()
                .enqueueUniquePeriodicWork("un_synced_user_data",
                        ExistingPeriodicWorkPolicy.KEEP,
                        saveRequest);


    }

    /**
     * Queues the status worker every 15 minutes with network and battery constraints; REPLACE
     * means each new fix restarts its schedule with fresh coordinates.
     */
    public void createStatusJob(Location location) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        Data myData = new Data.Builder()
                .putDouble("latitude", latitude)
                .putDouble("longitude", longitude)
                .build();

        // constraints...
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresBatteryNotLow(true)
                .build();

        PeriodicWorkRequest saveRequest =
                new PeriodicWorkRequest.Builder(StatusJobService.class, 15, TimeUnit.MINUTES)
                        // Additional configuration
                        .setInputData(myData)
                        .addTag("user_status")
                        .setBackoffCriteria(
                                BackoffPolicy.EXPONENTIAL,
                                ConstantUtils.BACK_OF_DELAY_STATUS,
                                TimeUnit.MILLISECONDS)
                        .setConstraints(constraints)
                        .build();

        WorkManager.getInstance()
                .enqueueUniquePeriodicWork("user_status",
                        ExistingPeriodicWorkPolicy.REPLACE,
                        saveRequest);
    }


    /**
     * Sends a new push token, together with the previously stored one, to the backend, but only
     * when it differs from the stored token and a user id exists. The stored default is the text
     * null, so on a first run any real token differs and is sent. On success a welcome message
     * goes out and the token is stored; on error has_fcm_token is set to false and nothing is
     * stored, so the next token fetch tries again.
     */
    private void saveFcmNotificationToken(String token) {

        // sending the fcm token to the server...
        String userId = PreferenceUtils.getUserId(this);
        String token_old = PreferenceUtils.readSharedSetting(getApplicationContext(),
                getString(R.string.user_fcm_token),
                "null");

        // isSameToken is true when the fetched token equals the stored one, and then nothing is
        // sent.
        boolean isSameToken = token_old.equals(token);

        Timber.i("saveFcmNotificationToken: %s", token);
        Timber.i("saveFcmNotificationToken: %s", isSameToken);

        // Guards the request: a null token, an unchanged token or a missing user id sends nothing
        // and stores nothing.
        if (token == null || isSameToken || userId == null) return;

        // sending the api request to the server...

        AntsmsClient.getInstance(this)
                .saveFcmNotificationToken(userId,token, token_old, "myantsms")
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableSubscriber<FcmNotificationToken>() {
                    // With only subscribeOn set, this runs on an io thread; it sends a broadcast,
                    // plays a sound or posts a notification and touches no views.
                    @Override public void onNext(FcmNotificationToken fcmNotificationToken) {

                        // The welcome text uses the name of the first owner of the first cached
                        // company address entry.
                        String companyName = PreferenceUtils.getCompanyAddress(DashboardActivity.this).getData()
                                .get(0).getOwner()
                                .get(0).getName();
                        String message = "Welcome to " + companyName + ". You can now start clocking in and out of your duty station(s).";

                        String title = "MyAntsms";
                        String timeStamp = String.valueOf(System.currentTimeMillis());
                        // checking if app is running on the background...

                        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
                            // sending a global broadcast receiver using localbroadcast manager
                            Intent pushNotification = new Intent("pushNotification");

                            // Uses the same action notificationSetup's receiver listens to, so
                            // while the dashboard is started the message shows as a toast and
                            // re-runs the automatic clocking dialog checks.
                            pushNotification.putExtra("message", message);

                            LocalBroadcastManager.getInstance(DashboardActivity.this)
                                    .sendBroadcast(pushNotification);
                            NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
                            notificationUtils.playNotificationSound();
                        } else {
                            // showing a system notification that opens the dashboard...
                            Intent resultIntent = new Intent(getApplicationContext(), DashboardActivity.class);
                            resultIntent.putExtra("message", message);
                            // The extras travel with the intent that opens the dashboard from the
                            // notification, and NEW_TASK with CLEAR_TASK makes that dashboard the
                            // only activity in a new task.
                            resultIntent.putExtra("auto_clock_in", true);
                            notificationUtils = new NotificationUtils(getApplicationContext());
                            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            String channel_id = "welcome_to_my_antsms";
                            String group_id = "com.drarotix.myantsms.WELCOME";
                            int notification_id = ConstantUtils.NOTIFICATION_ID_WELCOME;
                            notificationUtils.showNotificationMessage(title, message,
                                    timeStamp, resultIntent, channel_id, notification_id, group_id);
                        }

                        // saving the user fcm token notification

                        PreferenceUtils.saveSharedSetting(getApplicationContext(),
                                getString(R.string.user_fcm_token),
                                token);

                    }
                    @Override public void onError(Throwable t) {
                        // The token is not saved here, so the stored value stays old and a later
                        // call with this same token passes the comparison and sends again.
                        PreferenceUtils.saveSharedSetting(getApplicationContext(),
                                "has_fcm_token",
                                "false");
                    }
                    @Override public void onComplete() {
                        // The token is written to the log through the message_token_format string.
                        String message = getString(R.string.message_token_format, token);
                        // token logger...
                        Timber.d(message);
                    }
                });
    }

    /**
     * Watches connectivity and, for each connected state, fetches the current user and stores it
     * as JSON under antsms_user_currently_logged, which getUserByProvider reads for the antsms
     * provider. ReactiveNetwork emits the current state on subscription, so offline at start the
     * stream errors at once; that error only logs, and nothing more is fetched until this method
     * runs again, as from the reload button of showErrorDialog.
     */
    private void getCurrentlyLoggedInUser() {

        disposables.add(ReactiveNetwork.observeNetworkConnectivity(this)
                .flatMap(connectivity -> {
                    if (connectivity.getState() == NetworkInfo.State.CONNECTED) {
                        return AntsmsClient.getInstance(this).getCurrentlyUser();
                    } else {
                        new Handler(Looper.getMainLooper()).post(() -> Timber.e("getCurrentlyLoggedInUser: no network"));
                        // The error factory builds a new RuntimeException for each subscriber.
                        // onError sends it to the branch for errors other than HTTP ones, which
                        // only logs.
                        return Observable.error(RuntimeException::new);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<CurrentUser>() {
                    @Override
                    public void onNext(CurrentUser currentUser) {
                        if (currentUser != null) {
                            // saving the currently logged in user into shared preference object...
                            Gson gson = new Gson();
                            String currentUserLoggedIn = gson.toJson(currentUser);
                            PreferenceUtils.saveSharedSetting(DashboardActivity.this,
                                    getString(R.string.antsms_user_currently_logged),
                                    currentUserLoggedIn);
                        }
                    }
                    @Override
                    public void onError(Throwable throwable) {

                        throwable.printStackTrace();

                        // SocketTimeoutException is a subclass of IOException, so it has to be
                        // tested first or a timeout would get the generic internal-error dialog.
                        if (throwable instanceof SocketTimeoutException) {
                            String message = getString(R.string.time_out);
                            showErrorDialog(message, "Time out");
                        } else if (throwable instanceof IOException) {
                            String message = getString(R.string.internal_error);
                            showErrorDialog(message, "Internal Error");
                        } else if (!(throwable instanceof HttpException)) {
                            // HttpException is a RuntimeException too; it goes on to the 401
                            // check below.
                            try {
                                Timber.e("In onError() %s", throwable.toString());
                            } catch (ClassCastException ex) {
                                // Handle error
                                Timber.e("onLoginFailed: %s", ex.toString());
                                Timber.e("onLoginFailed: %s", throwable.toString());
                            }
                        } else {
                            HttpException error = (HttpException) throwable;
                            // A 401 reply means the stored login is no longer accepted, so the
                            // saved session is dropped through disconnectFromAntsms.
                            if (error.code() == 401) {
                                // disconnecting the login user...
                                PreferenceUtils.disconnectFromAntsms(DashboardActivity.this);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                })
        );

    }

    /**
     * Shows an error dialog whose title is the error type in the danger colour and whose body is
     * the message. A type starting with Authentication swaps the image for a lock; the callers
     * shown pass only Time out and Internal Error. The reload button dismisses the dialog and
     * subscribes to the user fetch again, adding a new subscription to disposables.
     */
    private void showErrorDialog(String errorMessage, String errorType) {
        Context wrapper = new ContextThemeWrapper(this, R.style.AppTheme_Dark_Dialog_rounded);
        final MaterialDialog dialog = new MaterialDialog.Builder(wrapper)
                .title(errorType)
                .titleColor(getResources().getColor(R.color.danger))
                .titleGravity(GravityEnum.CENTER)
                .stackingBehavior(StackingBehavior.ALWAYS)
                .btnStackedGravity(GravityEnum.CENTER)
                .customView(R.layout.dialog_custom_no_internet, true)
                .build();

        // setting the custom background of the dialog....
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btnReload = dialog.getCustomView().findViewById(R.id.btn_no_net_reload);
        TextView errorMessageTxtView = dialog.getCustomView().findViewById(R.id.txt_network_status);

        ImageView errorImage = dialog.getCustomView().findViewById(R.id.img_error_type);

        if (errorType.startsWith("Authentication")) {
            errorImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock_black_24dp));
        }

        // setting the error message...

        errorMessageTxtView.setText(errorMessage);

        if (btnReload != null) {

            btnReload.setOnClickListener(v -> {
                dialog.dismiss();
                getCurrentlyLoggedInUser();
            });


        }

        dialog.show();

    }

    /**
     * Receives the result of the location settings prompt marked with REQUEST_CHECK_SETTINGS.
     * Accepting builds a new resolver and requests location with the pager shown; refusing hides
     * pager and spinner and shows the fallback frame.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ConstantUtils.REQUEST_CHECK_SETTINGS) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    Timber.i("User agreed to make required location settings changes.");
                    mAntsmsLocationResolver = new AntsmsLocationResolver(this);
                    _loaderDashboard.setVisibility(View.VISIBLE);
                    _viewPager.setVisibility(View.VISIBLE);
                    retrieveLocation();
                    break;
                case Activity.RESULT_CANCELED:
                    Timber.i("User chose not to make required location settings changes.");
                    _frameDashboard.setVisibility(View.VISIBLE);
                    _loaderDashboard.setVisibility(View.GONE);
                    _viewPager.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Shows the help dialog once per install. Boolean.valueOf is true only for the text true in
     * any case, so the default NOT YET VISITED reads as false; the first run stores true and opens
     * help, and later runs skip it.
     */
    private void showWelcomeDialog() {
        if (isFinishing()) {
            return;
        }
        Boolean isVisitedBefore = Boolean.valueOf(PreferenceUtils.readSharedSetting(this, "user_first_time", "NOT YET VISITED"));
        if (!isVisitedBefore) {
            // saving...
            PreferenceUtils.saveSharedSetting(this, "user_first_time", "true");
            showHelpDialog();
        }
    }

    /**
     * Chooses the Timber tree by build type: debug builds print to logcat, others go to
     * CrashReportingTree.
     */
    private void InitializeTimberLogs() {
        if (BuildConfig.DEBUG) {
            Timber.plant(new Timber.DebugTree());
        }
        else {
            Timber.plant(new CrashReportingTree());
        }
    }

    /**
     * Refills preference caches that are missing: company, shift and address ids from the user's
     * invitation, then the company address, the shift and the clocking, each fetched only when its
     * cache is empty. A cached clocking that TimeUtils.isClockingToday does not count as today
     * triggers a second fetch of clocking and shift. Results are stored as JSON or plain text, and
     * errors are dropped or only logged. Runs on every onStart.
     */
    private void getAllInitialValues() {

        // companyId, shiftId and addressId
        // getting the company id...
        String companyId = PreferenceUtils.getCompanyId(this);
        String shiftId = PreferenceUtils.readSharedSetting(this, "shiftId", null);
        String addressId = PreferenceUtils.readSharedSetting(this, "addressId", null);
        // company address...
        Address companyAddress = PreferenceUtils.getCompanyAddress(this);
        // user shift..
        SingleShift userShift = PreferenceUtils.getUserShift(this);
        // user clocking
        Clocking userClocking = PreferenceUtils.getUserClocking(this);

        // if company id, shift id or address id is missing
        if (companyId.isEmpty() || shiftId == null || shiftId.isEmpty()
                || addressId == null || addressId.isEmpty()) {
            // get company id...
            InitialPreferences.getUserInvitation(this)
                    .subscribe(new Observer<Invites>() {
                        @Override public void onSubscribe(Disposable d) { }
                        @Override public void onNext(Invites invites) {
                            // Only the first invite in the list is read for company, address and
                            // shift ids.
                            List<InviteData> invitesData = invites.getData();

                            String companyId = invitesData
                                    .get(0)
                                    .getOwner()
                                    .getCompany()
                                    .getCompanyId();
                            List<String> addressIdList = invitesData
                                    .get(0)
                                    .getOwner()
                                    .getCompany()
                                    .getAddressId();

                            // The address id list is stored through List.toString, so two ids a
                            // and b are saved as the text [a, b] rather than as separate values.
                            String addressId = addressIdList.toString();

                            String shiftId = invitesData
                                    .get(0)
                                    .getOwner()
                                    .getCompany()
                                    .getShiftId();

                            PreferenceUtils.saveSharedSetting(DashboardActivity.this, getString(R.string.user_company_id), companyId);
                            PreferenceUtils.saveSharedSetting(DashboardActivity.this, "shiftId", shiftId);
                            PreferenceUtils.saveSharedSetting(DashboardActivity.this, "addressId", addressId);
                        }
                        @Override public void onError(Throwable e) { }
                        @Override public void onComplete() {

                        }
                    });
        }

        // getting the company's address...
        if (companyAddress == null) {
            InitialPreferences.getCompanyAddress(this)
                    .subscribe(new Observer<Address>() {
                        @Override public void onSubscribe(Disposable d) { }
                        @Override public void onNext(Address address) {
                            // saving the company address to the shared preference object
                            Gson gson = new Gson();
                            String newCompanyAddressData = gson.toJson(address);
                            PreferenceUtils.saveSharedSetting(DashboardActivity.this,
                                    getString(R.string.antsms_user_company_address),
                                    newCompanyAddressData);
                        }
                        @Override public void onError(Throwable e) { }
                        @Override public void onComplete() { }
                    });
        }

        // getting the company shift...
        if (userShift == null) {
            InitialPreferences.getUserShift(this)
                    .subscribeWith(new DisposableObserver<SingleShift>() {
                        @Override
                        public void onNext(SingleShift singleShift) {
                            // saving... the user shift into shared preference...
                            Gson gson = new Gson();
                            String newCompanyShift = gson.toJson(singleShift);
                            PreferenceUtils.saveSharedSetting(DashboardActivity.this,
                                    getString(R.string.antsms_user_company_shift),
                                    newCompanyShift);
                        }
                        @Override
                        public void onError(Throwable e) {
                            Timber.e("onError: %s", e.getLocalizedMessage());
                        }
                        @Override
                        public void onComplete() {

                        }
                    });
        }

        // getting the user clocking...
        if (userClocking == null) {
            InitialPreferences.getUserClocking(this)
                    .subscribeWith(new DisposableObserver<Clocking>() {

                        @Override public void onNext(Clocking clocking) {
                            // saving to shared preference object...
                            Gson gson = new Gson();
                            String newUserClocking = gson.toJson(clocking);
                            PreferenceUtils.saveSharedSetting(DashboardActivity.this,
                                    getString(R.string.antsms_user_company_clocking),
                                    newUserClocking);
                        }

                        @Override public void onError(Throwable throwable) {
                            throwable.printStackTrace();
                            Timber.e("In onError()%s", throwable.toString());
                        }

                        @Override public void onComplete() {

                        }
                    });
        }

        // A clocking that is not from today is refreshed along with the shift. The null check
        // inside keeps a missing clocking from being requested twice, since the block above
        // already fetched it.
        if (!TimeUtils.isClockingToday(userClocking)) {

            if (userClocking != null) {
                InitialPreferences.getUserClocking(this)
                        .subscribeWith(new DisposableObserver<Clocking>() {

                            @Override public void onNext(Clocking clocking) {
                                // saving to shared preference object...
                                Gson gson = new Gson();
                                String newUserClocking = gson.toJson(clocking);
                                PreferenceUtils.saveSharedSetting(DashboardActivity.this,
                                        getString(R.string.antsms_user_company_clocking),
                                        newUserClocking);
                            }

                            @Override public void onError(Throwable throwable) {
                                throwable.printStackTrace();
                                Timber.e("In onError()%s", throwable.toString());
                            }

                            @Override public void onComplete() {

                            }
                        });

                // getting the user shift...
                InitialPreferences.getUserShift(this)
                        .subscribeWith(new DisposableObserver<SingleShift>() {
                            @Override
                            public void onNext(SingleShift singleShift) {
                                // saving... the user shift into shared preference...
                                Gson gson = new Gson();
                                String newCompanyShift = gson.toJson(singleShift);
                                PreferenceUtils.saveSharedSetting(DashboardActivity.this,
                                        getString(R.string.antsms_user_company_shift),
                                        newCompanyShift);
                            }
                            @Override
                            public void onError(Throwable e) {
                                Timber.e("onError: %s", e.getLocalizedMessage());
                            }
                            @Override
                            public void onComplete() {

                            }
                        });
            }


        }

    }

    /**
     * Only builds the auth state listener; it runs when onStart adds it to FirebaseAuth, which
     * calls it on registration and on sign-in changes. Token presence is read now and captured, so
     * a token saved after onCreate is not seen until the activity is created again. A signed-in
     * Firebase user fills the header from its provider id; then a stored token fills it from the
     * cached user, and no token drops the stored login.
     */
    private void checkForLoggedInUser() {

        Boolean isProvider = Boolean.valueOf(PreferenceUtils.readSharedSetting(this, getString(R.string.provider),
                "antsms"));

        String antsms_user_token = PreferenceUtils.readSharedSetting(this, getString(R.string.antsms_token), null);

        boolean tokenPresent = null != antsms_user_token;

        mAuthStateListener = firebaseAuth -> {

            firebaseUser = firebaseAuth.getCurrentUser();

            if (firebaseUser != null) {
                getUserByProvider(firebaseUser.getProviderId());
            }

            if (tokenPresent) {
                getUserByProvider("antsms");
            } else {
                PreferenceUtils.disconnectFromAntsms(this);
            }

        };
    }

    /**
     * Loads a profile image into the 48-by-48 header avatar, first from Picasso's cache only
     * through NetworkPolicy.OFFLINE. When that misses, the error callback loads again with the
     * network allowed and shows the placeholder drawable if that also fails, which is only logged.
     */
    public void showImageWithPicasso(Uri imgUri) {
        Picasso.with(this).load(imgUri).networkPolicy(NetworkPolicy.OFFLINE).resize(48, 48).into(_userImage, new Callback() {

            @Override public void onSuccess() {


            }
            @Override public void onError() {

                // switch to online
                Picasso.with(DashboardActivity.this).load(imgUri).error(R.drawable.placeholder)
                        .into(_userImage, new Callback() {
                            @Override public void onSuccess() {

                            }
                            @Override public void onError() {

                                String user_info = "Picasso";
                                Timber.tag(user_info).v("Could not fetch imageUri");

                            }
                        });
            }
        });
    }

    /**
     * Fills the navigation header according to the sign-in provider: facebook runs an asynchronous
     * Graph me request, google reads the Firebase user, and antsms reads the cached user and
     * company address. Any other value opens LoginActivity.
     */
    private void getUserByProvider(String provider) {
        switch (provider) {
            case "facebook":
                GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                        (object, response) -> {
                            try {
                                String user_id = object.getString("id");
                                // The Graph picture address for this id, at small size, is stored
                                // under avatar so setProfileToView can load it like the other
                                // providers' photo URLs.
                                String _imgUrl = "https://graph.facebook.com/" + user_id + "/picture?type=small";
                                object.put("avatar", _imgUrl); // adding new object to my JSON object
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            setProfileToView(object);
                        });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,link,email");
                request.setParameters(parameters);
                request.executeAsync();
                break;
            case "google":
                // Reads firebaseUser, which only the auth state listener sets before calling this
                // method.
                _userEmail.setText(firebaseUser.getEmail());
                _userName.setText(firebaseUser.getDisplayName());
                showImageWithPicasso(firebaseUser.getPhotoUrl());
                break;
            case "antsms":
                // getting current logged in user from preference...

                CurrentUser userLogedIn =
                        PreferenceUtils.getUserLoggedIn(DashboardActivity.this);
                // Neither the user nor the address may be cached yet on the first start.
                if (userLogedIn == null) {
                    break;
                }

                _userEmail.setText(userLogedIn.getData().getEmail());
                _userName.setText(userLogedIn.getData().getName());

                Address userCompanyAddress = PreferenceUtils.getCompanyAddress(this);
                // The first address entry and its first owner are read only when an address is
                // cached and its list is not empty.
                if (userCompanyAddress != null && !userCompanyAddress.getData().isEmpty()) {

                    String user_company_name_string = userCompanyAddress
                            .getData()
                            .get(0)
                            .getOwner()
                            .get(0)
                            .getName();

                    _userCompanyName.setText(user_company_name_string);
                }

                // The profile URL string is parsed to a Uri for showImageWithPicasso.
                showImageWithPicasso(Uri.parse(userLogedIn.getData().getProfileUrl()));
                break;
            default:
                startActivity(new Intent(this, LoginActivity.class));
                break;
        }
    }

    /**
     * Copies avatar, email and name from the Graph response into the header. All three are read
     * before any view is set, so one missing key, for example an email the user did not share,
     * throws JSONException and leaves all three views unchanged.
     */
    private void setProfileToView(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                String imgUrl = jsonObject.getString("avatar");
                String email = jsonObject.getString("email");
                String name = jsonObject.getString("name");
                _userEmail.setText(email);
                _userName.setText(name);
                showImageWithPicasso(Uri.parse(imgUrl));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Revokes the app's Graph permissions with DELETE on /me/permissions/, and in the response
     * callback logs out of the SDK, clears the stored provider, sets isLoggedIn to false and opens
     * LandingActivity. The callback runs when the request finishes, whatever its response. Without
     * a current access token it returns before touching preferences.
     */
    public void disconnectFromFacebook() {
        if (AccessToken.getCurrentAccessToken() == null) {
            return; // already logged out
        }
        new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/permissions/",
                null,
                HttpMethod.DELETE,
                graphResponse -> {
                    LoginManager.getInstance().logOut();
                    PreferenceUtils.saveSharedSetting(DashboardActivity.this,
                            getString(R.string.provider),
                            null);
                    PreferenceUtils.saveSharedSetting(DashboardActivity.this,
                            getString(R.string.isLoggedIn),
                            "false");
                    startActivity(new Intent(DashboardActivity.this, LandingActivity.class));
                }).executeAsync();
    }

    /**
     * Clears the stored provider and sets isProvider and isLoggedIn to false; logout calls it for
     * every user, whatever the provider.
     */
    private void disconnectFromGoogle() {
        PreferenceUtils.saveSharedSetting(this, getString(R.string.provider), null);
        PreferenceUtils.saveSharedSetting(this, getString(R.string.isProvider), "false");
        PreferenceUtils.saveSharedSetting(this, getString(R.string.isLoggedIn), "false");
    }


    // setting the user staff in the navigation header
    public void setNavigationHeaderDetails() {
        // Inflating with a null parent works because addHeaderView attaches the header; the
        // lookups below run on headerLayout, since these views exist only there.
        View headerLayout = LayoutInflater.from(this)
                .inflate(R.layout.nav_header_dashboard, null);
        navigationView.addHeaderView(headerLayout);

        _userEmail = headerLayout.findViewById(R.id.txt_user_email);
        _userName = headerLayout.findViewById(R.id.txt_user_name);
        _userImage = headerLayout.findViewById(R.id.img_user_profile);
        _userCompanyName = headerLayout.findViewById(R.id.txt_user_company_name);

    }

    private void setupViewPager(ViewPager viewPager, Location location) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Fragments are added before setAdapter because the adapter never calls
        // notifyDataSetChanged. The "CLOCKING" tab is built with the given location.
        adapter.addFrag(HomeClockingFragment.newInstance(location), "CLOCKING");
        // The leave tab is created with null for both arguments and takes no location.
        adapter.addFrag(HomeLeaveFragment.newInstance(null, null), "LEAVE");
        adapter.addFrag(HomeIssuesFragment.newInstance(), "ISSUES");
        viewPager.setAdapter(adapter);

    }


    @Override public void onClockingDashBoard(Uri uri) {
    }

    /**
     * Passes the clocking fragment's message and id on to sendNotification, which posts a system
     * notification under that id.
     */
    @Override
    public void onSendNotification(String msg, int Id) {
        sendNotification(msg, Id);
    }

    /**
     * Runs when the on-time clock-in button is tapped: it swaps the button for a spinner, stamps
     * the time, reads the automatic clock-in/out setting and sends one clock-in request. Views are
     * found by id in the whole activity tree because they belong to the clocking fragment, not to
     * this layout. time_in uses the default medium time style of the device locale, such as
     * 2:05:33 PM in a US English locale.
     */
    @Override public void onClockInInteraction(Uri uri) {

        // hiding the clock in button...
        findViewById(R.id.btn_clock_in).setVisibility(View.INVISIBLE);
        // hiding the distance from...
        findViewById(R.id.txt_distance_from_work).setVisibility(View.INVISIBLE);

        // showing the progress bar of clock in...
        findViewById(R.id.pbar_clocking_in).setVisibility(View.VISIBLE);
        String time_in = DateFormat.getTimeInstance().format(new Date());

        boolean automatic_clock_in_out =
                PreferenceUtils.readSharedSetting(this,
                        "automatic_clock_in_out", false,
                        "com.drarotix.myantsms_preferences");

        // Only the current connectivity is read, so one clock-in request is sent while connected
        // and no connectivity listener stays registered. A disconnected state shows a toast and
        // fails the stream, and the error handler brings the clock-in button back.
        Observable.just(Connectivity.create(getApplicationContext()))
                .flatMap(connectivity -> {
                    if (connectivity.getState() == NetworkInfo.State.CONNECTED) {
                        return AntsmsClient.getInstance(this).clockInUser(time_in, automatic_clock_in_out);
                    } else {
                        new Handler(Looper.getMainLooper())
                                .post(() -> PreferenceUtils.showToast(this, "no network - onClockIn", "error"));
                        return Observable.error(RuntimeException::new);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(clocking -> {

                    // The clocking id must be stored before any clock-out, because
                    // onClockOutInteraction reads it to name the record to close.
                    PreferenceUtils.saveSharedSetting(this, "clockingId", clocking.getData().getId());

                    // => show clock out fragment and hide clock in button...
                    findViewById(R.id.pbar_clocking_in).setVisibility(View.INVISIBLE);
                    // On success the spinner is hidden, ClockOutFragment replaces the clock-in
                    // view, the response is cached in preferences and a local row is written.
                    onClockedIn(clocking);
                    // caching the clocking...
                    saveClockingToPreference(clocking);

                    // local clocking...
                    saveClockInToLocalStorage(clocking);

                }, throwable -> {
                    // => show clock in button again...
                    throwable.printStackTrace();
                    Timber.e("onError: %s", throwable.getLocalizedMessage());
                    // The views belong to a fragment that may already be gone when the error
                    // arrives, so the restore is wrapped in try and any exception, such as a null
                    // view, only logs.
                    try {
                        findViewById(R.id.pbar_clocking_in).setVisibility(View.INVISIBLE);
                        findViewById(R.id.txt_distance_from_work).setVisibility(View.VISIBLE);
                        findViewById(R.id.btn_clock_in).setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Closes the clocking whose id clock-in stored under clockingId, passing null if none was
     * stored. flatMapSingle is used because clockOutUser returns a Single. Success hides the
     * clock-out spinner, shows ClockedOutFragment and caches the response; an error is only
     * logged.
     */
    @Override public void onClockOutInteraction() {
        String clockingId = PreferenceUtils.readSharedSetting(this, "clockingId", null);

        // One clock-out request for the current connectivity, as in onClockInInteraction.
        Observable.just(Connectivity.create(getApplicationContext()))
                .flatMapSingle(connectivity -> {
                    if (connectivity.getState() == NetworkInfo.State.CONNECTED) {
                        return AntsmsClient.getInstance(this).clockOutUser(clockingId);
                    } else {
                        new Handler(Looper.getMainLooper())
                                .post(() -> PreferenceUtils.showToast(this, "no network -- onClockOut", "error"));
                        // The supplier builds a new RuntimeException for each subscriber, as the
                        // error factories in the clock-in paths do.
                        return Single.error(() -> new RuntimeException("not connected"));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(clocking -> {
                    findViewById(R.id.pBar_clocking_out).setVisibility(View.GONE);
                    onClockedOut(clocking);
                    saveClockingToPreference(clocking);
                }, throwable -> {
                    throwable.printStackTrace();
                    Timber.e("onError: %s", throwable.getLocalizedMessage());
                });
    }

    /**
     * Writes under the same key getAllInitialValues fills, so the cache always holds the newest
     * clocking response from this screen.
     */
    private void saveClockingToPreference(Clocking clocking) {
        Gson gson = new Gson();
        String newUserClocking = gson.toJson(clocking);
        PreferenceUtils.saveSharedSetting(this, getString(R.string.antsms_user_company_clocking), newUserClocking);
    }

    /**
     * Turns the clock-in response into a Clockings row: server id as uuid, time in and out as
     * sent, status CLOCK_OUT_NOT_SYNCED_WITH_SERVER, and the created time formatted as yyyy-MM-dd
     * in the device's default time zone. The insert runs on a background thread because Room
     * rejects database work on the main thread by default.
     */
    private void saveClockInToLocalStorage(Clocking clocking) {

        String clockingId = clocking.getData().getId();
        String time_in = clocking.getData().getTimeIn();
        String time_out = clocking.getData().getTimeOut();

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String createdDate = df.format(PreferenceUtils.fromISO8601UTC(clocking.getData().getCreatedAt()));

        // saving the clocking to local database...
        Clockings clockings = new Clockings();
        clockings.setClocking_uuid(clockingId);
        clockings.setTime_in(time_in);
        clockings.setTime_out(time_out);
        clockings.setStatus(ConstantUtils.CLOCK_OUT_NOT_SYNCED_WITH_SERVER);
        clockings.setCreated_at(createdDate);

        // saving the user clockings
        class saveClockOutAsyncTask extends AsyncTask<Void, Void, Void> {

            @Override protected Void doInBackground(Void... voids) {

                // adding at background...
                DatabaseClient.getInstance(getApplicationContext()).getAppDatabase()
                        .clockingsDao()
                        .insert(clockings);
                return null;

            }

            /**
             * onPostExecute runs on the main thread after the insert and logs a ClockingLocally
             * analytics event whose text holds the current time and a weekday-day-month date.
             */
            @Override protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                Bundle params = new Bundle();
                String time = DateFormat.getTimeInstance().format(new Date());
                SimpleDateFormat date = new SimpleDateFormat("EEE, d MMM", Locale.getDefault());
                String dateFormatted = date.format(Calendar.getInstance().getTime());
                params.putString("massage","manually clocked in data locally at "+time+" on "+dateFormatted);
                mFirebaseAnalytics.logEvent("ClockingLocally", params);
            }
        }

        // executing the asynchronous task...
        saveClockOutAsyncTask clockOutAsyncTask = new saveClockOutAsyncTask();
        clockOutAsyncTask.execute();

    }

    /**
     * Late clock-in path: shows the spinner, hides the late button and sends the typed reason.
     * Success stores the clocking id, hides the spinner, shows ClockOutFragment and caches the
     * response but writes no local row; an error only hides the spinner.
     */
    @Override public void OnClockInWithReasonInteraction(String reason) {
        // showing the progress bar of clock in...
        findViewById(R.id.pbar_clocking_in_with_reason).setVisibility(View.VISIBLE);
        // hiding the late clock in button...
        findViewById(R.id.btn_clock_in_late).setVisibility(View.INVISIBLE);

        // One clock-in request for the current connectivity, as in onClockInInteraction.
        Observable.just(Connectivity.create(getApplicationContext()))
                .flatMap(connectivity -> {
                    if (connectivity.getState() == NetworkInfo.State.CONNECTED) {
                        return AntsmsClient.getInstance(this).clockInUserWithReason(reason);
                    } else {
                        new Handler(Looper.getMainLooper())
                                .post(() -> PreferenceUtils.showToast(this, "no network -- OnClockInWithReason", "error"));
                        return Observable.error(RuntimeException::new);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(clocking -> {
                    // caching the clocking id...
                    PreferenceUtils.saveSharedSetting(this, "clockingId", clocking.getData().getId());
                    // hide the progress bar once the clock in has been made....
                    findViewById(R.id.pbar_clocking_in_with_reason).setVisibility(View.INVISIBLE);
                    onClockedIn(clocking);
                    // caching the clocking...
                    saveClockingToPreference(clocking);

                }, throwable -> {
                    throwable.printStackTrace();
                    Timber.e("onError: %s", throwable.getLocalizedMessage());
                    try {
                        findViewById(R.id.pbar_clocking_in_with_reason).setVisibility(View.INVISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Each call subscribes to NetworkUtils' connectivity check and hands every result to
     * showNoInternetDialog; the new subscription replaces the field, which onPause disposes.
     */
    @Override public void onNetworkReloadInteraction(Uri uri) {
        // showing network messages...
        networkDisposable = NetworkUtils.checkNetworkConnection(getApplicationContext())
                .subscribe(this::showNoInternetDialog);
    }

    /**
     * Acts only when the check reports no network: it shows a dialog whose OK button opens the
     * wireless settings screen. If no activity handles that settings intent, the exception is
     * caught and a short toast appears instead.
     */
    private void showNoInternetDialog(Boolean isNetworkAvailable) {

        if (isFinishing()) {
            return;
        }

        if (!isNetworkAvailable) {
            try {

                Context wrapper = new ContextThemeWrapper(this, R.style.AppTheme_Dark_Dialog_rounded);
                final MaterialDialog showInternetDialog = new MaterialDialog.Builder(wrapper)
                        .title("No Internet Connection")
                        .content("Antsms is unable to clock in and out. Connect to Wi-Fi or mobile network and try again")
                        .positiveText(R.string.ok)
                        .positiveColor(Color.BLUE)
                        .onPositive((dialog, which) -> {
                            try {
                                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                            } catch (Exception ex) {
                                Toast.makeText(DashboardActivity.this,
                                        "Something went wrong",
                                        Toast.LENGTH_SHORT).show();
                            }
                        })
                        .build();

                // setting the custom background of the dialog....
                showInternetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                if (showInternetDialog.isShowing()) {
                    showInternetDialog.dismiss();
                }

                showInternetDialog.show();
            } catch (OnErrorNotImplementedException ex) {
                ex.printStackTrace();
            }

        }

    }

    private void onClockedIn(Clocking clocking) {
        // hiding user arrival status layout...
        if (_userArrivalStatus != null) {
            _userArrivalStatus.setVisibility(View.GONE);
        }
        findViewById(R.id.user_arrival_status).setBackgroundResource(R.color.white);
        // newInstance hands the clock-in response to ClockOutFragment, which replaces whatever
        // sits in the clocking container.
        ClockOutFragment clockOutFragment = ClockOutFragment.newInstance(clocking);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // commitAllowingStateLoss lets the swap happen also when the clock-in response arrives
        // while the activity is stopped, where commit() would throw before the clocking is saved.
        fragmentManager.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.detail_clocking_container, clockOutFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Replaces the clocking container's fragment with ClockedOutFragment for the closed clocking,
     * with the same fade and state-loss handling as onClockedIn.
     */
    private void onClockedOut(Clocking clocking) {
        ClockedOutFragment clockedOutFragment = ClockedOutFragment.newInstance(clocking);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.detail_clocking_container, clockedOutFragment)
                .commitAllowingStateLoss();
    }

    public void onFragmentLocationLoading(double currentDistanceOfUserToWorkAddress) {
    }

    @Override protected void onStart() {
        super.onStart();
        // Adding the auth state listener...
        mFirebaseAuth.addAuthStateListener(mAuthStateListener);
        // mLastLocation is still null on a first start, because only retrieveLocation's callback
        // sets it. Each create*Job call reads the location before it queues anything, so on that
        // path no job is queued and the exception ends in the catch of scheduleMyAntsmsJobs; the
        // callback queues the jobs once a fix arrives.
        // mAuthStateListener, added just above, is assigned in onCreate by checkForLoggedInUser.
        scheduleMyAntsmsJobs(getApplicationContext(), mLastLocation);
        // resolving the location...
        mAntsmsLocationResolver.onStart();
        // Either shows RefreshFragment when GPS is off or starts location retrieval, whose
        // callback schedules the jobs again with a real fix.
        showNoLocationPermissionOrClockInOut();
        notificationSetup();
        // Runs on every start and fetches only the caches that are missing or, for the clocking
        // and shift, not from today.
        getAllInitialValues();
    }

    /**
     * Builds and registers the receiver for local broadcasts sent while the dashboard is started.
     * registrationComplete subscribes to the global messaging topic; pushNotification reads its
     * extras and opens the matching dialogs, retries location or shows a toast.
     */
    private void notificationSetup() {
        // handling push notifications...

        mRegistrationBroadcastReceiver  = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type of broadcast...
                Log.e(TAG, "onReceive: " + intent.getAction());
                Log.e(TAG, "onReceive: " + context);
                // Only the two actions registered below can reach this receiver, so the action is
                // set whenever onReceive runs.
                switch (intent.getAction()) {
                    case "registrationComplete":
                        // global notification receiver called
                        FirebaseMessaging.getInstance().subscribeToTopic("global");
                        break;
                    case "pushNotification":
                        String message = intent.getStringExtra("message");
                        String notification_type = intent.getStringExtra("notification_type");
                        boolean auto_clock_in = intent.getBooleanExtra("auto_clock_in", false);
                        boolean auto_clock_out = intent.getBooleanExtra("auto_clock_out", false);
                        boolean gps_location_off = intent.getBooleanExtra("gps_location_off", false);
                        // Several branches below can run for one intent, since each checks its own
                        // extra independently.
                        if (gps_location_off) {
                            // showing user location status
                            showUserLocationStatus();
                        }
                        // After an automatic clock-in or clock-out, a new fix reschedules the jobs
                        // and rebuilds the tabs so the clocking tab shows the new state.
                        if (auto_clock_in || auto_clock_out) {
                            // reloading the location after an automatic clocking...
                            retrieveLocation();
                        }
                        if (message != null) {
                            // showing the automatic clock in / clock out dialogs...
                            showAutoClockInDialog();
                            showAutoClockOutDialog();
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        }

                        if (notification_type != null) {
                            showMyAntsmsDialog(notification_type, intent);
                        }
                        break;

                    case "Dashboard":
                        Log.e(TAG, "onReceive: " );
                        break;
                    default:
                }
            }
        };

        // One receiver is registered under two filters; LocalBroadcastManager.unregisterReceiver
        // in onStop removes it from both at once. Pending notifications from this app are then
        // cleared.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
        NotificationUtils.clearNotifications(getApplicationContext());


    }

    /**
     * Shows the notification type as a short toast, then opens the dialog it names; holiday
     * details come from the same intent's extras, and unknown types are only logged.
     */
    private void showMyAntsmsDialog(String notification_type, Intent intent) {

        Toast.makeText(DashboardActivity.this, notification_type, Toast.LENGTH_SHORT).show();

        switch(notification_type) {
            case "auto_clock_in":
                showAutoClockInDialog();
                break;
            case "auto_clock_out":
                showAutoClockOutDialog();
                break;
            case "is_holiday":
                // showing the holiday dialog..
                String holiday_date = intent.getStringExtra("holiday_date");
                String holiday_name = intent.getStringExtra("holiday_name");
                String holiday_day = intent.getStringExtra("holiday_day");
                showHolidayDialog(holiday_date, holiday_day, holiday_name);
                break;
            default:
                Log.d(TAG, "showMyAntsmsDialog: " + "Default message");
        }
    }

    @Override public void onResume() {
        super.onResume();
        // The resolver follows the activity lifecycle so its location updates can start and stop
        // with the screen.
        mAntsmsLocationResolver.onResume();
    }

    @Override protected void onPause() {
        super.onPause();
        mAntsmsLocationResolver.onPause();
        // Removes the listener added in onStart; the null check covers a pause before it was
        // assigned.
        if (mAuthStateListener != null) {
            mFirebaseAuth.removeAuthStateListener(mAuthStateListener);
        }
        // Ends the connectivity check started from the network-status fragment so it does not
        // outlive the visible screen.
        safelyDispose(networkDisposable);
    }

    @Override protected void onStop() {
        super.onStop();
        // Unregistering here pairs with the registration in notificationSetup, called from
        // onStart.
        mAntsmsLocationResolver.onStop();
        // notificationSetup registers a new receiver on every onStart.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        mAntsmsLocationResolver.onDestroy();
        // clearing up all the disposables on exiting the dashboard...
        if (!disposables.isDisposed()) {
            // clear disposes every held subscription while leaving the container usable
            // afterwards.
            disposables.clear();
        }
    }

    /**
     * Forwards the result to the location resolver first, then checks the first permission of the
     * request. Request code 101 is the storage request sent from displayUpdateDialogMessage, so
     * Permission granted shows only for that request.
     */
    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // passing the result on to the location resolver...
        mAntsmsLocationResolver.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (ActivityCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
        }
        else {
            if (requestCode == 101) {
                Toast.makeText(this, "Permission granted", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Requests the single permission when it is not yet granted, with the same call whether or not
     * a rationale should be shown; the answer comes back through onRequestPermissionsResult with
     * the given request code.
     */
    private void askForPermission(String permission, Integer requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            }
        } else if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {
            Toast.makeText(getApplicationContext(), "Permission was denied", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Retrieves the location of the user....
     */
    void retrieveLocation() {
        // The callback stores the fix first, because displayLocation reads the field rather than
        // the argument; it then schedules the jobs, writes to GeoFire and rebuilds the tabs with
        // this fix.
        mAntsmsLocationResolver.resolveLocation(this, location -> {
            mLastLocation = location;
            scheduleMyAntsmsJobs(getApplicationContext(), location);
            displayLocation();
            setUpViewPagerAndTabView(location);
        });

        // These run at once, before the callback, so the pager is shown and the spinner hidden
        // while the fix is still pending.
        _viewPager.setVisibility(View.VISIBLE);
        _loaderDashboard.setVisibility(View.GONE);
    }

    /**
     * Chooses the start screen from the GPS provider: off shows the refresh fragment in the
     * fallback frame, on starts location retrieval. commitNowAllowingStateLoss runs the replace at
     * once, also after state is saved; any exception is only logged.
     */
    private void showNoLocationPermissionOrClockInOut() {
        try {
            LocationManager _LocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            boolean gps = _LocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network = _LocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (!gps) {
                _loaderDashboard.setVisibility(View.GONE);
                _viewPager.setVisibility(View.GONE);
                _frameDashboard.setVisibility(View.VISIBLE);
                RefreshFragment locationNotLoadingFragment = RefreshFragment.newInstance();
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.beginTransaction()
                        .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                        .replace(R.id.fl_dashboard, locationNotLoadingFragment)
                        .commitNowAllowingStateLoss();
            } else {
                // getting the initial dashboard location...
                retrieveLocation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Called from RefreshFragment's retry; shows the spinner and requests a location again.
     */
    @Override public void onRefreshInteraction() {
        // re-retrieving the location of the user...
        _loaderDashboard.setVisibility(View.VISIBLE);
        retrieveLocation();
    }


    @Override
    public void onBackPressed() {
        // The drawer opens from the end side, so back closes it first and only leaves the screen
        // when it is already closed.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard, menu);
        // setting the menu icon colors to white...
        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            if(drawable != null) {
                // mutate gives this icon its own drawable state, so the white tint does not spread
                // to other users of the same resource.
                drawable.mutate();
                drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            }
        }
        return true;
    }

    /**
     * Both the settings action and the home button work the drawer: settings opens it and returns
     * true, while home closes it when open and opens it otherwise.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.openDrawer(GravityCompat.END);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        switch (item.getItemId()) {
            case android.R.id.home:
                if (drawer.isDrawerOpen(GravityCompat.END)) {
                    drawer.closeDrawer(GravityCompat.END);
                } else {
                    drawer.openDrawer(GravityCompat.END);
                }
                return true;
            case R.id.action_settings:
                return true;
        }

        return super.onOptionsItemSelected(item);
    }



    /**
     * Opens the screen for the chosen item or shows help. Logout runs all three disconnects and
     * finishes; when a Graph token exists, LandingActivity is started later by the Graph callback.
     * The drawer is closed after every item.
     */
    @Override public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.nav_reports) {
            startActivity(new Intent(this, HistoryActivity.class));
        } else if (id == R.id.nav_leave) {
            startActivity(new Intent(this, LeaveActivity.class));
        } else if (id == R.id.nav_issue) {
            startActivity(new Intent(this, IssueActivity.class));
        } else if (id == R.id.nav_analytics) {
            startActivity(new Intent(this, ReportsAnalyticsActivity.class));
        } else if (id == R.id.nav_settings) {
            startActivity(new Intent(DashboardActivity.this, MyAntsmsSettingsActivity.class));
        } else if (id == R.id.nav_help) {
            showHelpDialog();
        } else if (id == R.id.nav_logout) {
            disconnectFromFacebook();
            disconnectFromGoogle();
            PreferenceUtils.disconnectFromAntsms(this);
            finish();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);
        return true;
    }

    private void showHelpDialog() {
        if (isFinishing()) {
            return;
        }
        HelpFragment helpFragment = new HelpFragment();
        // A non-cancelable DialogFragment ignores back presses and taps outside, so the user has
        // to leave through the fragment's own controls.
        helpFragment.setCancelable(false);
        helpFragment.show(getSupportFragmentManager(),"WELCOME_MESSAGE");
    }

    // saves the last known location of the user to GeoFire...
    private void displayLocation() {
        // Writes the last fix under the user id as a GeoFire entry; the completion listener logs
        // the error argument it receives, and with no fix only a log line is written.
        if (mLastLocation != null) {
            double latitude = mLastLocation.getLatitude();
            double longitude = mLastLocation.getLongitude();
            String mUuid = PreferenceUtils.getUserId(this);
            geoFire.setLocation(mUuid, new GeoLocation(latitude, longitude),
                    (key, error) -> Timber.e("displayLocation: %s", error));
        } else {
            Timber.e("Can not get your location");
        }
    }

    /**
     * Push notification
     * */
    private void sendNotification(String msg, int NOTIFICATION_ID) {

        // saving the arrival date...
        if (NOTIFICATION_ID == ConstantUtils.NOTIFICATION_ID_ARRIVED_AT_WORK) {
            SimpleDateFormat date = new SimpleDateFormat("EEE, d MMM", Locale.getDefault());
            String dateFormatted = date.format(Calendar.getInstance().getTime());
            PreferenceUtils.saveSharedSetting(this, getString(R.string.arrived_at_work), dateFormatted);
        }
        // saving the leaving date...
        if (NOTIFICATION_ID == ConstantUtils.NOTIFICATION_ID_LEFT_WORK) {
            SimpleDateFormat date = new SimpleDateFormat("EEE, d MMM HH", Locale.getDefault());
            String dateFormatted = date.format(Calendar.getInstance().getTime());
            PreferenceUtils.saveSharedSetting(this, getString(R.string.left_work), dateFormatted);
        }

        // pending....notifications....
        Intent notificationIntent = new Intent(this, DashboardActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(DashboardActivity.class);
        stackBuilder.addNextIntent(notificationIntent);
        // FLAG_UPDATE_CURRENT refreshes an existing pending intent with the same request code, and
        // FLAG_IMMUTABLE stops later senders from changing it.
        PendingIntent notificationPendingIntent = stackBuilder.getPendingIntent(NOTIFICATION_ID,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager notificationMng = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        assert notificationMng != null;
        createNotificationChannel();
        notificationMng.notify(NOTIFICATION_ID, createNotification(msg, notificationPendingIntent));
    }


    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.clocking_status_channel_name);
            String description = getString(R.string.clocking_status_channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Must match the channel id createNotification passes to its builder, or notifications
            // on API 26+ are posted to a channel that does not exist.
            String CHANNEL_ID = "CLOCKING_STATUS";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            assert notificationManager != null;
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Builds a notification on the CLOCKING_STATUS channel that shows the message both as short
     * text and as expandable big text, opening the caller's pending intent when tapped, with
     * default sound, vibration and lights.
     */
    private Notification createNotification(String msg, PendingIntent notificationPendingIntent) {
        Intent intent = new Intent(this, DashboardActivity.class);
        PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_IMMUTABLE);
        String CHANNEL_ID = "CLOCKING_STATUS";
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setSmallIcon(R.drawable.ic_myantsms_notification)
                .setColor(Color.RED)
                .setContentTitle("MyAntsms")
                .setContentText(msg)
                .setContentIntent(notificationPendingIntent)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                .setAutoCancel(false);
        Notification notification = notificationBuilder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        return notificationBuilder.build();
    }


    // managing updates...

    public void initialiseFireBase() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // developer mode is enabled for debug builds only
        boolean setDeveloperModeEnabled = BuildConfig.DEBUG;
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(setDeveloperModeEnabled)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);
        // Fetch updates
        fetchUpdateStatus();
    }

    /**
     * Fetches remote config with a cache expiration of zero seconds, asking for fresh values on
     * each call. Fetched values are activated only on success, but the update check runs in both
     * cases, then using the last activated values or the XML defaults.
     */
    private void fetchUpdateStatus() {
        // Fetch remote config...
        long cacheExpiration = 0;
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }
        // using fetch from the firebase....
        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        mFirebaseRemoteConfig.activateFetched();
                    } else {
                        Timber.e("fetchUpdateStatus: Fetch Failed");
                    }
                    displayUpdateDialogMessage();
                });
    }

    /**
     * Offers an update when remote config enables it and reports a newer build. The part after the
     * space in the hard-coded label is parsed as an int and compared with the remote double; with
     * a remote 930.0 and a lower local number the dialog shows, and its text prints 930.0. Remind
     * me later stores today as yyyy-MM-dd, which hides the dialog for the rest of that day. The
     * storage permission is requested first on every call.
     */
    private void displayUpdateDialogMessage() {
        String remind_me_later = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(Calendar.getInstance().getTime());
        String remind_me_later_saved = PreferenceUtils.readSharedSetting(this, "remind_me_later", null);
        double latest_version_code = mFirebaseRemoteConfig.getDouble("MyAntsms_latest_version");
        String VERSION_CODE = "1.0.1 926";
        // Splitting...
        String[] versionName = VERSION_CODE.split(" ");
        int code = Integer.parseInt(versionName[1]);
        // requesting for permission..
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        int requestCode = 101;
        askForPermission(permission, requestCode);
        // run an update when one is available...
        if(mFirebaseRemoteConfig.getBoolean("MyAntsms_update_status") && code < latest_version_code) {
            // run this only if remind me later make distinct...
            if (!remind_me_later.equals(remind_me_later_saved)) {
                // updating...
                Context wrapper = new ContextThemeWrapper(this, R.style.AppTheme_Dark_Dialog_rounded);
                final MaterialDialog updateDialog = new MaterialDialog.Builder(wrapper)
                        .title("Update MyAntsms")
                        .content("There is a newer version available (" + versionName[0] + " " + latest_version_code + "), Click Ok to update")
                        .positiveText("Ok")
                        .negativeText("Remind me later")
                        .onPositive((dialog, which) -> new UpdateAntsms(getApplicationContext()).getUpdate(latest_version_code))
                        .onNegative((dialog, which) -> PreferenceUtils.saveSharedSetting(this, "remind_me_later", remind_me_later))
                        .show();
                // setting the custom background of the dialog....
                updateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    /**
     * Takes any number of subscriptions and disposes each one that is set and not yet disposed, so
     * null or finished ones are skipped.
     */
    private void safelyDispose(Disposable... disposables) {
        for (Disposable subscription : disposables) {
            if (subscription != null && !subscription.isDisposed()) {
                subscription.dispose();
            }
        }
    }

    /**
     * Pager adapter over two parallel lists kept in step by addFrag: getCount reads the fragment
     * list and getPageTitle the title list, so both must be filled together and before setAdapter.
     * FragmentPagerAdapter keeps every page's fragment in the manager once created.
     */
    private static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override public int getCount() {
            return mFragmentList.size();
        }

        @Override public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

    }

}
