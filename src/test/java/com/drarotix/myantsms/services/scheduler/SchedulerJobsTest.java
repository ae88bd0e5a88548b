/*
 * Runs the scheduler workers one doWork at a time through run. run builds WorkerParameters by
 * hand, with latitude 1.5 and longitude 2.5 as input, calls the worker on a separate thread and
 * then drains the main looper. setUp logs in, caches the company address and an all-day shift,
 * grants fine location, enables GPS and empties the Room tables, so every test starts with no
 * local rows. Location readings come from fix, placed a given distance north of the work place.
 * The workers' effects are read back from today's local clockings, the server's recorded
 * clockings, tracks and pings, preferences and the posted notification, polled with waitFor where
 * they land later.
 */
package com.drarotix.myantsms.services.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.appcompat.widget.SwitchCompat;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.TestBackend;
import com.drarotix.myantsms.activities.settings.MyAntsmsSettingsActivity;
import com.drarotix.myantsms.data.local.AppDatabase;
import com.drarotix.myantsms.data.local.DatabaseClient;
import com.drarotix.myantsms.data.local.clockout.Clockings;
import com.drarotix.myantsms.data.local.locations.Tracks;
import com.drarotix.myantsms.data.remote.AntsmsClient;
import com.drarotix.myantsms.stub.backend.AntsmsBackend;
import com.drarotix.myantsms.utils.PreferenceUtils;
import com.drarotix.myantsms.utils.TimeUtils;
import com.google.gson.Gson;

import net.danlew.android.joda.JodaTimeAndroid;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The background workers, each run as WorkManager runs it (doWork off the main thread) against the
 * stand-in backend, with the sample company address (-1.2864, 36.8172, radius 200 m) cached.
 */
@RunWith(RobolectricTestRunner.class)
public class SchedulerJobsTest {
    /**
     * The sample company's work place. Readings are placed relative to it, and workers report it
     * as the workstation position.
     */
    private static final double WORK_LAT = -1.2864, WORK_LNG = 36.8172;
    /**
     * Yesterday as yyyy-MM-dd, the same form as the created_at of local clockings.
     */
    private static final String YESTERDAY = LocalDate.now().minusDays(1).toString();

    /**
     * An open clocking for yesterday is seeded, the one the sync closes in
     * unSyncedJobSendsLocalClockingsAndTracks.
     */
    @Rule
    public final TestBackend backend = new TestBackend(AntsmsBackend.Seed.sample()
            .clocking(TestBackend.EMAIL, LocalDate.now().minusDays(1), "08:00:00", null));

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Today's date in the yyyy-MM-dd pattern that rows(status) filters on.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    private AntsmsClient client;
    private AppDatabase db;
    /**
     * Counts readings, so each new one gets a later elapsed-realtime stamp.
     */
    private long fixes;

    @Before
    public void setUp() throws Exception {
        JodaTimeAndroid.init(app); // as DashboardActivity does in the workers' process
        backend.logIn(app);
        client = AntsmsClient.getInstance(app);
        // The address is cached from a real call, so the workers see the sample coordinates and
        // the 200 m radius.
        save(R.string.antsms_user_company_address, new Gson().toJson(client.getCompanyAddress(backend.server.companyId()).blockingFirst()));
        // Clock-in at midnight, clock-out one second before midnight and the late time ten minutes
        // from now, so any time of day falls inside the shift.
        shift("00:00:00", "23:59:59");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        db = DatabaseClient.getInstance(app).getAppDatabase();
        // The tables are emptied before each test because the database is shared. clearAllTables
        // has to run off the main thread.
        offMain(() -> {
            db.clearAllTables();
            return null;
        });
    }

    @Test
    public void clockingJobClocksInOnlyOnceTheSettingsSwitchIsOn() throws Exception {
        save(R.string.antsms_user_company_clocking, new Gson().toJson(client.getClockingToday().blockingFirst()));
        // The automatic clocking switch starts off. With it off, no clock-in is written even for a
        // reading 50 m away, well inside the 200 m radius.
        SwitchCompat autoClocking = Robolectric.setupActivity(MyAntsmsSettingsActivity.class).findViewById(R.id.switch_auto_clock_in_out);
        assertFalse(autoClocking.isChecked());
        run(ClockingJobService.class);
        fix(50);
        assertFalse(waitFor(() -> !rows(4).isEmpty()));
        // An empty request list shows the job asked for one reading and did not keep listening.
        assertTrue(gpsRequests().isEmpty()); // one fix per run

        // Once the switch is turned on, a run with a reading 100 m away writes one status-4 row.
        // That only happens on weekdays, so the expected result follows TimeUtils.isWeekDay.
        autoClocking.performClick();
        run(ClockingJobService.class);
        fix(100);
        assertEquals(TimeUtils.isWeekDay(), waitFor(() -> rows(4).size() == 1));
    }

    @Test
    public void clockingJobClocksInInsideThenOutAfterTheShiftAndTheSyncSendsBoth() throws Exception {
        // Turns automatic clocking on directly in the default shared preferences file instead of
        // through the settings screen.
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("automatic_clock_in_out", true).commit();
        shift("00:00:00", "00:00:01"); // over but for the first second of the day
        save(R.string.antsms_user_company_clocking, new Gson().toJson(client.getClockingToday().blockingFirst()));
        run(ClockingJobService.class);
        fix(50);

        // a weekday only
        boolean clockedIn = waitFor(() -> rows(4).size() == 1);
        assertEquals(TimeUtils.isWeekDay(), clockedIn);
        // On weekends nothing was written, so the remaining steps have nothing to check.
        if (!clockedIn) return;
        // The local clock-in takes the shift's clock_out as its time_out.
        assertEquals("00:00:01", rows(4).get(0).getTime_out());

        // the sync puts the clock-in on the server; the row stays open for the automatic clock-out
        run(UnSyncedMyAntsmsDataJobService.class);
        // Index 1, because index 0 is the clocking seeded for yesterday.
        Map<String, Object> server = backend.server.clockings(TestBackend.EMAIL).get(1);
        assertEquals(Boolean.TRUE, server.get("auto_clock_in"));
        // The sync stores the server's id in the local row as clocking_uuid, and the row keeps
        // status 4.
        assertEquals(server.get("id"), rows(4).get(0).getClocking_uuid());
        // The clock-in time shown to the user is stored under isClockedIn and must match the
        // server's time_in to the minute.
        assertEquals(today + " " + ((String) server.get("time_in")).substring(0, 5), shownAs(R.string.isClockedIn));

        // the user has left after the shift
        run(ClockingJobService.class);
        // A reading 1000 m away, outside the 200 m radius and after the shift's end, closes the
        // local row: status 4 becomes 2.
        fix(1000);
        assertTrue(waitFor(() -> rows(2).size() == 1));
        assertTrue(rows(4).isEmpty());
        // Syncing the clock-out moves the row to status 1 and sets a real time_out on the server.
        run(UnSyncedMyAntsmsDataJobService.class);
        assertEquals(1, rows(1).size());
        String timeOut = (String) backend.server.clockings(TestBackend.EMAIL).get(1).get("time_out");
        assertNotEquals("00:00:00", timeOut);
        assertEquals(today + " " + timeOut.substring(0, 5), shownAs(R.string.isClockedOut));
    }

    /** The stored automatic clocking time as DashboardActivity's dialog parses it, as "yyyy-MM-dd HH:mm". */
    private String shownAs(int key) throws Exception {
        // The stored time is in 12-hour h:mm a form, with an AM/PM marker that Locale.CANADA
        // parses. It is then reformatted as 24-hour HH:mm for comparison.
        Date time = new SimpleDateFormat("yyyy-MM-dd h:mm a", Locale.CANADA).parse(PreferenceUtils.readSharedSetting(app, app.getString(key), null));
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(time);
    }

    @Test
    public void distanceJobLogsTheFixAndKeepsItOffline() throws Exception {
        // A reading 30 m north, so the track sent carries latitude WORK_LAT + 30/111320, about
        // 0.00027 degrees north.
        fix(30);
        run(DistanceJobService.class);
        List<Map<String, String>> tracks = backend.server.tracks(TestBackend.EMAIL);
        assertEquals(1, tracks.size());
        assertEquals(WORK_LAT + 30 / 111_320d, Double.parseDouble(tracks.get(0).get("user_latitude")), 1e-9);
        assertEquals(String.valueOf(WORK_LAT), tracks.get(0).get("workstation_latitude"));

        // With no active network, the second run only stores its track locally and unsynced, so
        // the server still holds one track. The first run's row was stored as synced.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        run(DistanceJobService.class);
        List<Tracks> rows = offMain(() -> db.tracksDao().getAll());
        assertEquals(2, rows.size());
        assertTrue(rows.get(0).isStatus());
        assertFalse(rows.get(1).isStatus());
        assertEquals(1, backend.server.tracks(TestBackend.EMAIL).size());
    }

    @Test
    public void unSyncedJobSendsLocalClockingsAndTracks() throws Exception {
        // The id of yesterday's seeded open clocking, attached to the local clock-out row so the
        // sync closes that server entry instead of creating one.
        String openYesterday = (String) backend.server.clockings(TestBackend.EMAIL).get(0).get("id");
        offMain(() -> {
            // One row without a server id (today's clock-in, status 4) and one with an id
            // (yesterday's clock-out, status 2). The sync must create the first and close the
            // second.
            db.clockingsDao().insert(clocking(null, "08:05:00", "17:00:00", 4, today));
            db.clockingsDao().insert(clocking(openYesterday, "08:00:00", "17:30:00", 2, YESTERDAY));
            Tracks track = new Tracks();
            track.setUserId(backend.server.userId(TestBackend.EMAIL));
            track.setLatitude(WORK_LAT);
            track.setLongitude(WORK_LNG);
            track.setCreated_at(today + " 08:04:00");
            db.tracksDao().insert(track);
            return null;
        });

        run(UnSyncedMyAntsmsDataJobService.class);

        List<Map<String, Object>> server = backend.server.clockings(TestBackend.EMAIL);
        assertEquals(2, server.size());
        assertEquals("17:30:00", server.get(0).get("time_out"));
        assertEquals("08:05:00", server.get(1).get("time_in"));
        assertEquals(Boolean.TRUE, server.get(1).get("auto_clock_in"));
        List<Clockings> rows = offMain(() -> db.clockingsDao().getAll());
        // The created clocking's server id is written back into the local row, which stays status
        // 4 as still open, while the synced clock-out becomes status 1.
        assertEquals(server.get(1).get("id"), rows.get(0).getClocking_uuid());
        assertEquals(4, rows.get(0).getStatus());
        assertEquals(1, rows.get(1).getStatus());
        assertEquals(1, backend.server.tracks(TestBackend.EMAIL).size());
        // The inserted track was sent, so no unsynced track remains.
        assertTrue(offMain(() -> db.tracksDao().getTracksByStatus(false)).isEmpty());
    }

    @Test
    public void statusJobPingsPositionGpsStateAndWorkstation() throws Exception {
        // The ping carries the worker's input coordinates, 1.5 and 2.5, as the user position. It
        // is polled because it is sent asynchronously.
        run(StatusJobService.class);
        assertTrue(waitFor(() -> !backend.server.pings(TestBackend.EMAIL).isEmpty()));
        Map<String, String> ping = backend.server.pings(TestBackend.EMAIL).get(0);
        assertEquals("status", ping.get("kind"));
        assertEquals("1.5", ping.get("user_latitude"));
        assertEquals("2.5", ping.get("user_longitude"));
        assertEquals(String.valueOf(WORK_LAT), ping.get("workstation_latitude"));
        assertEquals(String.valueOf(WORK_LNG), ping.get("workstation_longitude"));
        assertEquals("true", ping.get("isGpsOn"));

        // a later change of network (to mobile data) sends no more pings
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A switch to mobile data is delivered to every registered network callback. Then about 5
        // s of waiting must show no second ping.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }
        assertFalse(waitFor(() -> backend.server.pings(TestBackend.EMAIL).size() > 1));
    }

    @Test
    public void notificationJobAlertsGpsOffArrivalAndLeaving() throws Exception {
        // The ActivityManager reports no running processes, so the app is not among them when the
        // job checks.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.emptyList());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

        // GPS off in working hours (weekdays): one alert, then none until the next-alert time
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // GPS is off and the network provider on: on weekdays one alert is posted, and a second
        // run right after posts none.
        runNotificationJob();
        assertEquals(TimeUtils.isWeekDay(), alert(manager).startsWith("GPS signal lost"));
        manager.cancelAll();
        runNotificationJob();
        assertEquals("", alert(manager));

        // near the work place in the half hour before the late time
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The downtime value is stored under location_service_downtime before the arrival checks.
        save(R.string.location_service_downtime, "1970-01-01 00:00"); // an hour later
        runNotificationJob();
        // The job runs first and the reading follows, because the job asks for one reading and
        // waits for it.
        fix(100);
        assertTrue(alert(manager).startsWith("You appear to have arrived"));
        assertTrue(gpsRequests().isEmpty()); // one fix per run
        manager.cancelAll();
        // The arrival alert is not repeated on the next run, even with the same 100 m reading.
        runNotificationJob();
        fix(100);
        assertEquals("", alert(manager)); // not again within the hour

        // leaving, with automatic clock in/out on
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("automatic_clock_in_out", true).commit();
        // With automatic clocking on, a reading 1000 m away produces the leaving alert.
        runNotificationJob();
        fix(1000);
        assertTrue(alert(manager).startsWith("You seem to have left the premises"));
    }

    private void runNotificationJob() throws Exception {
        // After the worker returns, the main looper gets a second so that delayed follow-ups, such
        // as a location request, are posted before the test supplies a reading.
        run(NotificationJobService.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The text of the workers' notification, "" when none is shown. */
    private static String alert(NotificationManager manager) {
        // The workers post under id 118975. A later post replaces an earlier one, so tests call
        // cancelAll between checks to tell the alerts apart.
        Notification notification = shadowOf(manager).getNotification(118975);
        return notification == null ? "" : notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /**
     * The GPS requests still registered. It is empty once a single-reading request has been
     * answered.
     */
    private List<android.location.LocationRequest> gpsRequests() {
        return shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).getLocationRequests(LocationManager.GPS_PROVIDER);
    }

    private void save(int key, String json) {
        PreferenceUtils.saveSharedSetting(app, app.getString(key), json);
    }

    /** The cached shift, late 10 minutes from now. */
    private void shift(String clockIn, String clockOut) {
        // The anonymous subclass sets UTC in its initializer, so the late time is written in UTC
        // in the backend's ISO pattern. 600000 ms is ten minutes.
        String late = new SimpleDateFormat(AntsmsBackend.ISO, Locale.ROOT) {{
            setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        }}.format(new Date(System.currentTimeMillis() + 600_000));
        save(R.string.antsms_user_company_shift, "{\"data\":{\"clock_in\":\"" + clockIn + "\",\"clock_out\":\""
                + clockOut + "\",\"time_considered_late\":\"" + late + "\"}}");
    }

    /** A GPS fix this many metres north of the work place. */
    private void fix(double metres) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // Dividing by 111 320, roughly the metres in one degree of latitude, turns a distance into
        // degrees: 100 m is about 0.0009 degrees.
        location.setLatitude(WORK_LAT + metres / 111_320d);
        location.setLongitude(WORK_LNG);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        // Each reading is stamped one hour (3.6e12 ns) of elapsed realtime after the previous one.
        location.setElapsedRealtimeNanos(++fixes * 3_600_000_000_000L); // an hour apart, past the minimum interval
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void run(Class<? extends Worker> type) throws Exception {
        // The input data carries latitude 1.5 and longitude 2.5. Runnable::run as the task
        // executor runs background tasks inline.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(),
                new Data.Builder().putDouble("latitude", 1.5).putDouble("longitude", 2.5).build(),
                Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
        // Every worker is built through its (Context, WorkerParameters) constructor, found by
        // reflection.
        Worker worker = type.getConstructor(Context.class, WorkerParameters.class).newInstance(app, params);
        // doWork runs on another thread, as WorkManager would run it, and offMain blocks until it
        // returns.
        offMain(worker::doWork);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Today's local clockings with the given status: 4 for an open clock-in, 2 for a local
     * clock-out and 1 for a synced clock-out, as these tests use them.
     */
    private List<Clockings> rows(int status) throws Exception {
        return offMain(() -> db.clockingsDao().getClockOutByStatusAndDate(status, today));
    }

    private static Clockings clocking(String uuid, String timeIn, String timeOut, int status, String createdAt) {
        Clockings clocking = new Clockings();
        clocking.setClocking_uuid(uuid);
        clocking.setTime_in(timeIn);
        clocking.setTime_out(timeOut);
        clocking.setStatus(status);
        clocking.setCreated_at(createdAt);
        return clocking;
    }

    /**
     * Builds a new single-thread executor per call and blocks on the result. Any failure is
     * rethrown wrapped in ExecutionException.
     */
    static <T> T offMain(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /** Idles the main looper until the condition holds, for at most about 5 s. */
    static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // 250 rounds of idling plus a 20 ms sleep, about 5 s in all. It returns false instead of
        // failing, so callers can assert either outcome.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return true;
            Thread.sleep(20);
        }
        return false;
    }
}
