/*
 * End-to-end tests of DashboardActivity under Robolectric, with two rules active: the in-process
 * backend, whose sample seed gains a downloadable build file, and the local 204 server acting as
 * HTTP proxy. @Before signs in, stores the company, shift and address ids, and grants fine
 * location. It also installs a WorkManager whose executor drops all work and clears
 * LocalBroadcastManager's static instance. Each test picks the local time of day with localTime,
 * which moves the device, Joda and server clocks together. open then caches the address, shift and
 * today's clocking, feeds a GPS fix and binds the distance service before the activity is set up.
 */
package com.drarotix.myantsms.activities.dashboard;

import static com.drarotix.myantsms.MainLooper.idleUntil;
import static com.drarotix.myantsms.TestInternet.click;
import static com.drarotix.myantsms.TestInternet.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.drarotix.myantsms.R;
import com.drarotix.myantsms.TestBackend;
import com.drarotix.myantsms.TestInternet;
import com.drarotix.myantsms.activities.analytics.ReportsAnalyticsActivity;
import com.drarotix.myantsms.activities.history.HistoryActivity;
import com.drarotix.myantsms.activities.issues.IssueActivity;
import com.drarotix.myantsms.activities.leave.LeaveActivity;
import com.drarotix.myantsms.activities.leave.RequestLeaveActivity;
import com.drarotix.myantsms.activities.registration.LandingActivity;
import com.drarotix.myantsms.activities.settings.MyAntsmsSettingsActivity;
import com.drarotix.myantsms.data.local.DatabaseClient;
import com.drarotix.myantsms.data.remote.AntsmsClient;
import com.drarotix.myantsms.dialogs.NotWorkingOrLateFragment;
import com.drarotix.myantsms.fragments.clocking.ClockOutFragment;
import com.drarotix.myantsms.fragments.clocking.ClockedOutFragment;
import com.drarotix.myantsms.fragments.clocking.HomeClockingFragment;
import com.drarotix.myantsms.fragments.clocking.LateLocationTrueFragment;
import com.drarotix.myantsms.fragments.clocking.LocationLoadingFragment;
import com.drarotix.myantsms.fragments.clocking.NetworkStatusFragment;
import com.drarotix.myantsms.fragments.clocking.OnTimeLocationFalseFragment;
import com.drarotix.myantsms.fragments.clocking.OnTimeLocationTrueFragment;
import com.drarotix.myantsms.services.distance.DistanceTraveledService;
import com.drarotix.myantsms.stub.backend.AntsmsBackend;
import com.drarotix.myantsms.utils.PreferenceUtils;
import com.drarotix.myantsms.utils.TimeUtils;
import com.firebase.geofire.GeoFire;
import com.firebase.geofire.GeoLocation;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import java.time.Clock;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The dashboard from its real entry, signed in as the setting-up screen leaves it, against the
 * stand-in backend (sample company: office at -1.2864, 36.8172, radius 200 m, shift 08:00-17:00,
 * late after 08:15). The device fix is set through Robolectric's LocationManager; the local time
 * of day is chosen through the device (and server) time zone.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    /**
     * The office position of the sample company; every fix uses its longitude and varies only the
     * latitude.
     */
    private static final double WORK_LAT = -1.2864, WORK_LNG = 36.8172;
    /**
     * INSIDE_LAT is 0.0004 degrees north of the office, about 44 m, which is inside the 200 m
     * radius. OUTSIDE_LAT is about 2.6 km south.
     */
    private static final double INSIDE_LAT = -1.2860, OUTSIDE_LAT = -1.3100;

    /**
     * Adds a four-byte file under the name the update test downloads; the test checks its length
     * afterwards.
     */
    @Rule public final TestBackend backend = new TestBackend(AntsmsBackend.Seed.sample()
            .file("MyAntsms_927.apk", new byte[]{80, 75, 3, 4}, "application/vnd.android.package-archive"));
    @Rule public final TestInternet internet = new TestInternet();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The zone read at construction, restored after each test because localTime changes the JVM
     * default.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private ActivityController<DashboardActivity> controller;
    private DashboardActivity activity;

    @Before
    public void signIn() {
        backend.logIn(app);
        PreferenceUtils.saveSharedSetting(app, app.getString(R.string.user_company_id), backend.server.companyId());
        PreferenceUtils.saveSharedSetting(app, "shiftId", backend.server.shiftId());
        // The address ids are stored in their toString form.
        PreferenceUtils.saveSharedSetting(app, "addressId", backend.server.addressIds().toString());
        // The first test clears this flag and then expects the welcome fragment.
        PreferenceUtils.saveSharedSetting(app, "user_first_time", "true");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // WorkManager starts from a manifest provider, which Robolectric does not run; the queued
        // work is only recorded here, never run.
        Configuration work = new Configuration.Builder().setExecutor(runnable -> { }).build();
        // setDelegate makes WorkManager.getInstance return this instance, so enqueued unique work
        // can be counted even though it never runs.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, work, new WorkManagerTaskExecutor(work.getTaskExecutor())));
        // the broadcast manager outlives a test: without the receivers of earlier tests' dashboards
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Device and server time zone in which it is now hour:minute, on the same date as in UTC. */
    private void localTime(int hour, int minute) {
        ZonedDateTime utc = ZonedDateTime.now(ZoneOffset.UTC);
        // The result is the number of minutes between the wanted local time and UTC now. For
        // example, at 05:10 UTC a request for 7:30 gives 140, a +02:20 zone. For the hours used
        // here the offset stays within ZoneOffset's limit of ±18 hours.
        int minutes = hour * 60 + minute - utc.getHour() * 60 - utc.getMinute();
        ZoneOffset offset = ZoneOffset.ofTotalSeconds(minutes * 60);
        TimeZone.setDefault(TimeZone.getTimeZone(offset));
        // Joda's default zone is moved as well, so code that uses Joda sees the same local hour.
        DateTimeZone.setDefault(DateTimeZone.forOffsetMillis(minutes * 60000));
        // The server clock gets the same offset, so dates and times on the server are in the same
        // zone as on the device.
        backend.server.setClock(Clock.system(offset));
    }

    private void cache(int key, Object value) {
        // Values are stored as Gson JSON under the string resource key, the same form the
        // PreferenceUtils getters read back.
        PreferenceUtils.saveSharedSetting(app, app.getString(key), new Gson().toJson(value));
    }

    /** Caches the address (unless one is cached), shift and today's clocking, sets the device fix and opens the dashboard. */
    private DashboardActivity open(double latitude) {
        AntsmsClient client = AntsmsClient.getInstance(app);
        // An address that a test cached beforehand, such as one with an edited radius, is left in
        // place.
        if (PreferenceUtils.getCompanyAddress(app) == null)
            cache(R.string.antsms_user_company_address, client.getCompanyAddress(backend.server.companyId()).blockingFirst());
        cache(R.string.antsms_user_company_shift, client.getUserShifts(backend.server.shiftId()).blockingFirst());
        // Today's clocking is fetched again on every open, so a second open in the same test sees
        // an earlier clock-in or clock-out.
        cache(R.string.antsms_user_company_clocking, client.getClockingToday().blockingFirst());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(WORK_LNG);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // simulateLocation hands the fix to the shadow LocationManager as the latest GPS position.
        shadowOf(manager).simulateLocation(fix);
        DistanceTraveledService distance = Robolectric.setupService(DistanceTraveledService.class);
        // The binder of the service created here is what a later bind to DistanceTraveledService
        // receives.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DistanceTraveledService.class),
                distance.onBind(null));
        // Each open builds a new activity, and the previous controller is replaced without being
        // destroyed.
        controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    private HomeClockingFragment clocking() {
        // Scans only the top-level fragments and returns null when no HomeClockingFragment is
        // attached.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof HomeClockingFragment) return (HomeClockingFragment) f;
        return null;
    }

    /** The clocking card once it shows the given fragment (the activity's own swap first). */
    private <T extends Fragment> T card(Class<T> type) throws InterruptedException {
        Supplier<Fragment> shown = () -> {
            // A fragment that the activity placed in the container itself takes precedence over
            // the one inside HomeClockingFragment's child manager.
            Fragment own = activity.getSupportFragmentManager().findFragmentById(R.id.detail_clocking_container);
            if (own != null) return own;
            HomeClockingFragment home = clocking();
            return home == null ? null : home.getChildFragmentManager().findFragmentById(R.id.detail_clocking_container);
        };
        // Waits until the wanted type is shown and has its view, so callers can look up buttons on
        // it.
        idleUntil(() -> type.isInstance(shown.get()) && shown.get().getView() != null);
        return type.cast(shown.get());
    }

    /** The connectivity listeners registered now (each open connectivity stream has one). */
    private Set<ConnectivityManager.NetworkCallback> listeners() {
        // Copied into a set so that snapshots can be compared by membership:
        // before.containsAll(after) shows that no new callback was left behind.
        return new HashSet<>(shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkCallbacks());
    }

    private List<Map<String, Object>> clockings() {
        return backend.server.clockings(TestBackend.EMAIL);
    }

    private int localRows(int status) {
        // The Room query runs on the common pool and is joined, which keeps it off the main
        // thread.
        return CompletableFuture.supplyAsync(() ->
                DatabaseClient.getInstance(app).getAppDatabase().clockingsDao().getClockOutByStatus(status).size()).join();
    }

    private int pings() {
        return backend.server.pings(TestBackend.EMAIL).size();
    }

    /** The user's own entry in the shared geofence index, as the dashboard writes it. */
    private void moveTo(double latitude) {
        // Writes the entry under the signed-in user's id, so geofence listeners see that user
        // move.
        new GeoFire(FirebaseDatabase.getInstance().getReference("MyAntsms_staff_location"))
                .setLocation(PreferenceUtils.getUserId(app), new GeoLocation(latitude, WORK_LNG), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device moves to another connected network (each connectivity observer is told). */
    private void switchNetwork(int type) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the active network info and every registered callback are updated, so each
        // connectivity observer sees the switch.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks())
            callback.onAvailable(ShadowNetwork.newInstance(type));
    }

    /** Runs the main looper on for a while; true if nothing is left that posts itself again. */
    private boolean settles() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // A zero next-task time means the main looper's queue is empty, so nothing is posting
        // itself again.
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().equals(Duration.ZERO);
    }

    @Test
    public void opensWithHeaderHelpTokenTabsJobsAndDrawer() throws Exception {
        // Clearing the first-time flag is what makes the welcome fragment appear.
        PreferenceUtils.saveSharedSetting(app, "user_first_time", null);
        // 7:30 is before the 08:00 shift start, so inside the office the card shows on time.
        localTime(7, 30);
        open(INSIDE_LAT);
        card(OnTimeLocationTrueFragment.class);

        View header = ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals(TestBackend.EMAIL, ((TextView) header.findViewById(R.id.txt_user_email)).getText().toString());
        assertEquals("Sam Staff", ((TextView) header.findViewById(R.id.txt_user_name)).getText().toString());
        assertEquals("Acme Works", ((TextView) header.findViewById(R.id.txt_user_company_name)).getText().toString());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("WELCOME_MESSAGE"));
        // The FCM token reaches the server asynchronously, so the test polls for it.
        idleUntil(() -> backend.server.fcmToken(TestBackend.EMAIL) != null);

        TabLayout tabs = activity.findViewById(R.id.tabanim_tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("LEAVE", tabs.getTabAt(1).getText().toString());
        assertEquals("ISSUES", tabs.getTabAt(2).getText().toString());
        // queued once the first fix arrived
        for (String work : new String[]{"MyAntsms_user_clocking", "MyAntsms_user_tracks", "un_synced_user_data",
                "user_status", "MyAntsms_user_notification"})
            assertEquals(work, 1, WorkManager.getInstance(app).getWorkInfosForUniqueWork(work).get().size());

        // Each drawer item is paired with the screen it must start. nextScreen consumes each
        // start, so every item is checked on its own.
        Object[][] items = {{R.id.nav_reports, HistoryActivity.class}, {R.id.nav_leave, LeaveActivity.class},
                {R.id.nav_issue, IssueActivity.class},
                {R.id.nav_analytics, ReportsAnalyticsActivity.class},
                {R.id.nav_settings, MyAntsmsSettingsActivity.class}};
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        for (Object[] item : items) {
            activity.onNavigationItemSelected(menu.findItem((Integer) item[0]));
            assertEquals(((Class<?>) item[1]).getName(), nextScreen(activity));
        }
        activity.onNavigationItemSelected(menu.findItem(R.id.nav_logout));
        assertTrue(activity.isFinishing());
        assertNull(PreferenceUtils.readSharedSetting(app, app.getString(R.string.antsms_token), null));
        assertEquals(LandingActivity.class.getName(), nextScreen(activity));
    }

    /** First start after sign-in: no address, shift or clocking cached yet. */
    @Test
    public void firstStartOpensAndCachesTheCompany() throws Exception {
        localTime(7, 30);
        // Built directly rather than through open, so no address, shift or clocking is cached and
        // the activity has to fetch them.
        activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        View header = ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals(TestBackend.EMAIL, ((TextView) header.findViewById(R.id.txt_user_email)).getText().toString());
        idleUntil(() -> PreferenceUtils.getUserShift(app) != null && PreferenceUtils.getCompanyAddress(app) != null);
    }

    @Test
    public void rejectedTokenSignsOut() throws Exception {
        // A token the server does not know is saved, and the client is rebuilt so requests carry
        // it; the wait passes once the app clears the saved token.
        PreferenceUtils.saveSharedSetting(app, app.getString(R.string.antsms_token), "expired");
        AntsmsClient.deleteAntsmsInstance();
        localTime(7, 30);
        activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        idleUntil(() -> PreferenceUtils.readSharedSetting(app, app.getString(R.string.antsms_token), null) == null);
    }

    @Test
    public void updateDialogDownloadsAndOffersTheNewerBuild() throws Exception {
        // Remote config values read by the update check; 927 matches the build file name in the
        // seed.
        FirebaseRemoteConfig.getInstance().console.put("MyAntsms_update_status", "true");
        FirebaseRemoteConfig.getInstance().console.put("MyAntsms_latest_version", "927");
        localTime(7, 30);
        open(INSIDE_LAT);
        // The update dialog is picked out by its title from all shown dialogs, because other
        // dialogs may be open as well.
        MaterialDialog update = (MaterialDialog) ShadowDialog.getShownDialogs().stream().filter(d ->
                "Update MyAntsms".equals(((MaterialDialog) d).getTitleView().getText().toString())).findFirst().get();
        click(update.getActionButton(DialogAction.POSITIVE));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        idleUntil(() -> shadowOf(notifications).getNotification(114521) != null);
        // The downloaded file's length equals the four seeded bytes.
        assertEquals(4, new File(app.getExternalFilesDir("Download"), "MyAntsms_927.apk").length());
    }

    @Test
    public void clockingCardFollowsTheLocation() throws Exception {
        localTime(7, 30);
        // Each open builds a new activity with a new fix and waits for the card that fix leads to.
        open(WORK_LAT);
        card(LocationLoadingFragment.class);
        open(OUTSIDE_LAT);
        card(OnTimeLocationFalseFragment.class);
        // The socket closes when the try block ends, so the proxy port points at nothing and the
        // internet check fails for the rest of the test.
        try (ServerSocket closed = new ServerSocket(0)) { // the internet check's proxy: nobody answers
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        open(INSIDE_LAT);
        card(NetworkStatusFragment.class);
    }

    @Test
    public void fetchesTheAddressWhenNoneIsCached() throws Exception {
        localTime(7, 30);
        open(INSIDE_LAT);
        card(OnTimeLocationTrueFragment.class);
        // The cached address is removed while the card is shown, and the card's check is rerun so
        // that it has to fetch the address again.
        PreferenceUtils.saveSharedSetting(app, app.getString(R.string.antsms_user_company_address), null);
        // the location panel's report: the card decides again
        clocking().onFragmentLocationLoading(0.05);
        idleUntil(() -> PreferenceUtils.getCompanyAddress(app) != null);
    }

    /** A stored radius of 0 stands for the 150 m default: 44 m from the office is inside. */
    @Test
    public void aZeroRadiusCountsAs150Metres() throws Exception {
        localTime(7, 30);
        PreferenceUtils.saveSharedSetting(app, app.getString(R.string.antsms_user_company_address), new Gson().toJson(
                AntsmsClient.getInstance(app).getCompanyAddress(backend.server.companyId()).blockingFirst()).replace("\"radius\":200", "\"radius\":0"));
        open(INSIDE_LAT);
        click(card(OnTimeLocationTrueFragment.class).getView().findViewById(R.id.btn_clock_in));
        ClockOutFragment clockedIn = card(ClockOutFragment.class);
        // Two virtual seconds let the in-office text update after the clock-in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Currently in the office", ((TextView) clockedIn.getView().findViewById(R.id.txt_appearance_in_office)).getText().toString());
    }

    /** With automatic clock in/out on, opening the dashboard inside the office keeps a local clock-in (weekdays). */
    @Test
    public void clocksInAutomaticallyOnOpeningInside() throws Exception {
        localTime(7, 30);
        // commit writes synchronously, so the setting is visible when the activity starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("automatic_clock_in_out", true).commit();
        CompletableFuture.runAsync(() -> DatabaseClient.getInstance(app).getAppDatabase().clearAllTables()).join();
        open(INSIDE_LAT);
        card(OnTimeLocationTrueFragment.class);
        // A row with status 4 is the local clock-in; on weekend days none is expected.
        idleUntil(() -> localRows(4) == (TimeUtils.isWeekDay() ? 1 : 0));
    }

    /** One geofence query and one ping stream at a time, and none once the dashboard is gone. */
    @Test
    public void theCardPingsOnceAndStopsWithTheScreen() throws Exception {
        localTime(7, 30);
        open(OUTSIDE_LAT);
        card(OnTimeLocationFalseFragment.class);
        // The outside dashboard is closed first, and settles must show that no reposting task
        // survives it.
        controller.pause().stop().destroy();
        assertTrue(settles());

        open(INSIDE_LAT);
        card(OnTimeLocationTrueFragment.class);
        // Each move in the geofence index leads to one more ping, counted on the server.
        idleUntil(() -> pings() == 1);
        moveTo(INSIDE_LAT + 0.0001);
        idleUntil(() -> pings() == 2);
        moveTo(INSIDE_LAT);
        idleUntil(() -> pings() == 3);
        // the newest ping repeats itself (its stream listens once its first ping is sent) and
        // the card's new check sends one
        Thread.sleep(200);
        switchNetwork(ConnectivityManager.TYPE_MOBILE);
        idleUntil(() -> pings() == 5);
        moveTo(INSIDE_LAT + 0.0001);
        idleUntil(() -> pings() == 6);
        click(card(OnTimeLocationTrueFragment.class).getView().findViewById(R.id.btn_clock_in));
        card(ClockOutFragment.class);

        controller.pause().stop().destroy();
        assertTrue(settles());
        // After destroy, neither a geofence move nor a network switch may add a ping. The real
        // sleep gives any leftover background work time to show up.
        moveTo(INSIDE_LAT);
        switchNetwork(ConnectivityManager.TYPE_WIFI);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, pings());
    }

    @Test
    public void clocksInOnTime() throws Exception {
        localTime(7, 30);
        // Room is emptied so that the single local row after clock-in can only come from this
        // click.
        CompletableFuture.runAsync(() -> DatabaseClient.getInstance(app).getAppDatabase().clearAllTables()).join();
        open(INSIDE_LAT);
        assertEquals("You are on time today", ((TextView) activity.findViewById(R.id.txt_arrival_status)).getText().toString());
        View clockIn = card(OnTimeLocationTrueFragment.class).getView().findViewById(R.id.btn_clock_in);
        // Snapshot of the connectivity callbacks before the click, used to check that the clock-in
        // leaves none behind.
        Set<ConnectivityManager.NetworkCallback> before = listeners();
        click(clockIn);
        card(ClockOutFragment.class);
        assertEquals(1, clockings().size());
        // the clock-in stream ends with its request: a later network change sends no other
        idleUntil(() -> before.containsAll(listeners()));
        idleUntil(() -> CompletableFuture.supplyAsync(() ->
                DatabaseClient.getInstance(app).getAppDatabase().clockingsDao().getAll().size()).join() == 1);
    }

    /** The clock-in's answer comes after the user left the dashboard: the clocking is still kept. */
    @Test
    public void clockInAnsweredWhileStoppedIsKept() throws Exception {
        localTime(7, 30);
        CompletableFuture.runAsync(() -> DatabaseClient.getInstance(app).getAppDatabase().clearAllTables()).join();
        open(INSIDE_LAT);
        View clockIn = card(OnTimeLocationTrueFragment.class).getView().findViewById(R.id.btn_clock_in);
        // The activity is stopped but not destroyed, so the click's answer arrives while the
        // screen is in the background.
        controller.pause().stop();
        click(clockIn);
        idleUntil(() -> CompletableFuture.supplyAsync(() ->
                DatabaseClient.getInstance(app).getAppDatabase().clockingsDao().getAll().size()).join() == 1);
        // The saved clocking's id equals the server's, which shows the answer was stored.
        assertEquals(clockings().get(0).get("id"), PreferenceUtils.getUserClocking(app).getData().getId());
    }

    /** Late at 10:00, the card says by how much; the chosen clock-in menu item reaches the server. */
    private void clockInLate(int item) throws Exception {
        // 10:00 is past the 08:15 late line and more than an hour after the 08:00 start.
        localTime(10, 0);
        open(INSIDE_LAT);
        assertTrue(((TextView) activity.findViewById(R.id.txt_arrival_status)).getText().toString().startsWith("You are late by 1 hour"));
        click(card(LateLocationTrueFragment.class).getView().findViewById(R.id.btn_clock_in_late));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup item is chosen through its listener, as a tap would choose it.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void clocksInLateWithoutReason() throws Exception {
        clockInLate(R.id.popup_menu_clock_in);
        card(ClockOutFragment.class);
        assertEquals(1, clockings().size());
    }

    @Test
    public void clocksInLateWithReason() throws Exception {
        clockInLate(R.id.popup_menu_with_reason);
        // The latest dialog is the reason prompt that the chosen menu item opened.
        MaterialDialog reason = (MaterialDialog) ShadowDialog.getLatestDialog();
        reason.getInputEditText().setText("Flat tyre");
        Set<ConnectivityManager.NetworkCallback> before = listeners();
        click(reason.getActionButton(DialogAction.POSITIVE));
        card(ClockOutFragment.class);
        assertEquals("Flat tyre", clockings().get(0).get("reason"));
        idleUntil(() -> before.containsAll(listeners()));
    }

    @Test
    public void clocksOutAfterTheShift() throws Exception {
        // 18:00 is after the 17:00 shift end. The clock-in is sent straight through the client, so
        // the card opens on clock-out.
        localTime(18, 0);
        AntsmsClient.getInstance(app).clockInUser(null, false).blockingFirst();
        // Notifications are switched on so that the left-the-premises reminder is posted.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("is_notification_enabled", true).commit();
        open(OUTSIDE_LAT);
        View clockOut = card(ClockOutFragment.class).getView().findViewById(R.id.btn_clock_out);
        Set<ConnectivityManager.NetworkCallback> before = listeners();
        click(clockOut);
        // the "left the premises" reminder, in its channel
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(189891));
        assertNotNull(notifications.getNotificationChannel("CLOCKING_STATUS"));
        assertNotNull(PreferenceUtils.readSharedSetting(app, app.getString(R.string.left_work), null));
        assertNull(PreferenceUtils.readSharedSetting(app, app.getString(R.string.arrived_at_work), null));
        card(ClockedOutFragment.class);
        idleUntil(() -> clockings().get(0).get("time_out") != null);
        idleUntil(() -> before.containsAll(listeners()));
        // Reopening inside the office still shows clocked out, because today's clocking is fetched
        // again with its time out.
        open(INSIDE_LAT);
        card(ClockedOutFragment.class);
    }

    @Test
    public void notAtWorkReasonReachesTheServer() throws Exception {
        // At 10:00 and outside the office, the card offers the not-at-work option.
        localTime(10, 0);
        open(OUTSIDE_LAT);
        click(card(OnTimeLocationFalseFragment.class).getView().findViewById(R.id.txt_cant_work));
        Fragment outside = card(OnTimeLocationFalseFragment.class);
        // The dialog fragment is found in the card's child manager under its tag.
        Dialog reason = ((NotWorkingOrLateFragment) outside.getChildFragmentManager().findFragmentByTag("Not coming")).getDialog();
        ((TextInputLayout) reason.findViewById(R.id.others)).getEditText().setText("At the branch office");
        click(reason.findViewById(R.id.btn_send));
        idleUntil(() -> clockings().size() == 1);
        assertEquals("At the branch office", clockings().get(0).get("reason"));
    }

    @Test
    public void leaveAndIssuesTabsOpenTheirScreens() throws Exception {
        localTime(7, 30);
        open(INSIDE_LAT);
        ViewPager pager = activity.findViewById(R.id.htab_viewpager);
        // Index 2 is the issues page. The wait below lasts until its layout exists and has a click
        // listener.
        pager.setCurrentItem(2);
        idleUntil(() -> activity.findViewById(R.id.layout_my_issues) != null && activity.findViewById(R.id.layout_my_issues).hasOnClickListeners());
        click(activity.findViewById(R.id.layout_my_issues));
        Intent issues = shadowOf(activity).getNextStartedActivity();
        assertEquals(IssueActivity.class.getName(), issues.getComponent().getClassName());
        assertEquals(2, issues.getIntExtra("ALL_ISSUES", -1));
        idleUntil(() -> activity.findViewById(R.id.layout_approved_leave).hasOnClickListeners());
        click(activity.findViewById(R.id.layout_approved_leave));
        Intent leave = shadowOf(activity).getNextStartedActivity();
        assertEquals(LeaveActivity.class.getName(), leave.getComponent().getClassName());
        assertEquals(1, leave.getIntExtra("ALL_LEAVE", -1));
        click(activity.findViewById(R.id.btn_request_leave));
        assertEquals(RequestLeaveActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void pushBroadcastsOpenTheirDialogs() throws Exception {
        localTime(7, 30);
        open(INSIDE_LAT);
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(activity);
        // Every broadcast uses the pushNotification action; its extras choose which dialog opens.
        broadcasts.sendBroadcast(new Intent("pushNotification").putExtra("gps_location_off", true));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog gps = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) gps.findViewById(R.id.txt_gps_status_last_seen)).getText().toString().startsWith("since "));

        // stored as the app's readers parse it
        PreferenceUtils.saveSharedSetting(app, app.getString(R.string.isClockedIn),
                new SimpleDateFormat("yyyy-MM-dd h:mm a", Locale.CANADA).format(new GregorianCalendar(2026, 11, 15, 8, 5).getTime()));
        // The clock-in time was saved in h:mm a form, so the dialog text starts with the hour and
        // minute, 8:05.
        broadcasts.sendBroadcast(new Intent("pushNotification").putExtra("notification_type", "auto_clock_in"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_automatic_clock_in)).getText().toString().startsWith("8:05 "));

        // back from another screen, the receiver is there once
        controller.pause().stop().restart().resume();
        // The toast count is read after the restart; exactly one more toast shows the receiver is
        // registered once, not again on resume.
        int toasts = ShadowToast.shownToastCount();
        broadcasts.sendBroadcast(new Intent("pushNotification").putExtra("notification_type", "is_holiday")
                .putExtra("holiday_date", "2026-12-25").putExtra("holiday_day", "Friday").putExtra("holiday_name", "Christmas"));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog holiday = ShadowDialog.getLatestDialog();
        assertEquals("25", ((TextView) holiday.findViewById(R.id.holiday_date)).getText().toString());
        assertEquals("Christmas", ((TextView) holiday.findViewById(R.id.txt_holiday_name)).getText().toString());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }
}
