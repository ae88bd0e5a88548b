/*
 * Drives ClockingActivity against seeded data. Two open server clockings for the sample user are
 * mirrored as local rows with status 2 and a time out. The network is then switched off and on
 * through the shadow ConnectivityManager, and each badge tap is checked against the list, the Room
 * table and the server's stored clockings. Room work runs on a separate thread through offMain,
 * and every wait drains the main looper through idleUntil.
 */
package com.drarotix.myantsms.activities;

import static com.drarotix.myantsms.MainLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.TestBackend;
import com.drarotix.myantsms.activities.dashboard.DashboardActivity;
import com.drarotix.myantsms.data.local.AppDatabase;
import com.drarotix.myantsms.data.local.DatabaseClient;
import com.drarotix.myantsms.data.local.clockout.Clockings;
import com.drarotix.myantsms.stub.backend.AntsmsBackend;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The local clockings screen: rows from Room with their badges, a tap on a not-synced badge sends
 * the clock-out and turns the row synced (offline, the badge comes back), the refresh menu reloads.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockingActivityTest {
    /**
     * Both dates are computed at class load from the device date, and the seeded server clockings
     * use the same two days, so local and server rows match by date.
     */
    private static final String DAY = LocalDate.now().minusDays(1).toString();
    private static final String DAY_BEFORE = LocalDate.now().minusDays(2).toString();

    /**
     * Both seeded clockings have a time in and no time out, so they stay open until the screen
     * sends the clock-out.
     */
    @Rule
    public final TestBackend backend = new TestBackend(AntsmsBackend.Seed.sample()
            .clocking(TestBackend.EMAIL, LocalDate.now().minusDays(2), "08:00:00", null)
            .clocking(TestBackend.EMAIL, LocalDate.now().minusDays(1), "08:00:00", null));

    @Test
    public void listsSyncsAndReloadsLocalClockings() throws Exception {
        backend.logIn(RuntimeEnvironment.getApplication());
        AppDatabase db = DatabaseClient.getInstance(RuntimeEnvironment.getApplication()).getAppDatabase();
        // Index 1 is paired with yesterday and index 0 with the day before, which relies on the
        // server returning the oldest clocking first.
        List<Map<String, Object>> open = backend.server.clockings(TestBackend.EMAIL);
        offMain(() -> {
            // Tables are cleared first so that rows left by an earlier test cannot change the
            // expected count of two.
            db.clearAllTables();
            db.clockingsDao().insert(clocking((String) open.get(1).get("id"), 2, DAY));
            db.clockingsDao().insert(clocking((String) open.get(0).get("id"), 2, DAY_BEFORE));
            return null;
        });
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the same connected network can be restored after the offline step.
        NetworkInfo online = network.getActiveNetworkInfo();

        try (ActivityController<ClockingActivity> controller = Robolectric.buildActivity(ClockingActivity.class).setup()) {
            ClockingActivity activity = controller.get();
            RecyclerView list = activity.findViewById(R.id.rv_clocking);
            // Position 0 is taken to be yesterday's row; the date check further down confirms this
            // order.
            idleUntil(() -> list.getAdapter() != null && list.getChildCount() == 2);
            assertEquals("Not synced", badge(list, 0).getText().toString());

            // offline: the tapped row's loader stops and its badge comes back for another try
            shadowOf(network).setActiveNetworkInfo(null);
            // The badge and loader are captured before the tap, so the wait checks these exact
            // views.
            TextView tapped = badge(list, 0);
            View loader = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pb_clock_loader);
            tapped.performClick();
            idleUntil(() -> tapped.getVisibility() == View.VISIBLE && loader.getVisibility() == View.GONE);
            assertEquals("Not synced", badge(list, 0).getText().toString());

            // both tapped before the first answer: each answer turns its own row synced
            shadowOf(network).setActiveNetworkInfo(online);
            // Both taps happen before the looper is drained, so two requests are in flight at
            // once. The wait passes only if each answer updates its own row.
            badge(list, 0).performClick();
            badge(list, 1).performClick();
            idleUntil(() -> "Synced".equals(badge(list, 0).getText().toString()) && "Synced".equals(badge(list, 1).getText().toString()));
            assertEquals(DAY, ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_clock_date)).getText().toString());
            // A status of 1 marks a synced row, compared with 2 for the rows inserted as not
            // synced.
            assertEquals(1, (int) offMain(() -> db.clockingsDao().getAll().get(0).getStatus()));
            // Every server clocking of the user now carries the local time out, which shows that
            // both clock-outs reached the server.
            for (Map<String, Object> clocking : backend.server.clockings(TestBackend.EMAIL))
                assertEquals("17:30:00", clocking.get("time_out"));
            // nothing is sent again: no connectivity listener is left, a synced badge takes no tap
            assertTrue(shadowOf(network).getNetworkCallbacks().isEmpty());
            assertFalse(badge(list, 0).hasOnClickListeners());

            offMain(() -> {
                // A third row, with status 4 and no uuid, can only show up once the refresh menu
                // reloads the list from Room.
                db.clockingsDao().insert(clocking(null, 4, DAY));
                return null;
            });
            shadowOf(activity).clickMenuItem(R.id.action_refresh);
            idleUntil(() -> list.getAdapter().getItemCount() == 3);

            // Up is left to AppCompatActivity, which goes to the manifest parent
            assertFalse(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
            assertEquals(DashboardActivity.class.getName(), NavUtils.getParentActivityIntent(activity).getComponent().getClassName());
        }
    }

    private static TextView badge(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btn_clock_status);
    }

    private static Clockings clocking(String uuid, int status, String day) {
        Clockings clocking = new Clockings();
        clocking.setClocking_uuid(uuid);
        clocking.setTime_in("08:00:00");
        clocking.setTime_out("17:30:00");
        clocking.setStatus(status);
        clocking.setCreated_at(day);
        return clocking;
    }

    private static <T> T offMain(Callable<T> work) throws Exception {
        // Each call submits the work to a new single-thread executor and blocks on its result,
        // which keeps Room calls off the main thread.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }
}
