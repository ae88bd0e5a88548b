package com.drarotix.myantsms.activities;

import static com.drarotix.myantsms.MainLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.TestBackend;
import com.drarotix.myantsms.data.local.AppDatabase;
import com.drarotix.myantsms.data.local.DatabaseClient;
import com.drarotix.myantsms.data.local.clockout.Clockings;
import com.drarotix.myantsms.stub.backend.AntsmsBackend;

import java.time.LocalDate;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The local clockings screen: rows from Room with their badges, a tap on a not-synced badge sends
 * the clock-out and turns the row synced, the refresh menu reloads.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockingActivityTest {
    private static final String DAY = LocalDate.now().minusDays(1).toString();

    @Rule
    public final TestBackend backend = new TestBackend(AntsmsBackend.Seed.sample()
            .clocking(TestBackend.EMAIL, LocalDate.now().minusDays(1), "08:00:00", null));

    @Test
    public void listsSyncsAndReloadsLocalClockings() throws Exception {
        backend.logIn(RuntimeEnvironment.getApplication());
        AppDatabase db = DatabaseClient.getInstance(RuntimeEnvironment.getApplication()).getAppDatabase();
        String open = (String) backend.server.clockings(TestBackend.EMAIL).get(0).get("id");
        offMain(() -> {
            db.clearAllTables();
            db.clockingsDao().insert(clocking(open, 2));
            return null;
        });

        try (ActivityController<ClockingActivity> controller = Robolectric.buildActivity(ClockingActivity.class).setup()) {
            ClockingActivity activity = controller.get();
            RecyclerView list = activity.findViewById(R.id.rv_clocking);
            idleUntil(() -> list.getAdapter() != null && list.getChildCount() == 1);
            TextView badge = list.getChildAt(0).findViewById(R.id.btn_clock_status);
            assertEquals("Not synced", badge.getText().toString());

            badge.performClick();
            idleUntil(() -> "Synced".equals(((TextView) list.getChildAt(0).findViewById(R.id.btn_clock_status)).getText().toString()));
            assertEquals(1, (int) offMain(() -> db.clockingsDao().getAll().get(0).getStatus()));
            assertEquals("17:30:00", backend.server.clockings(TestBackend.EMAIL).get(0).get("time_out"));

            offMain(() -> {
                db.clockingsDao().insert(clocking(null, 4));
                return null;
            });
            shadowOf(activity).clickMenuItem(R.id.action_refresh);
            idleUntil(() -> list.getAdapter().getItemCount() == 2);
        }
    }

    private static Clockings clocking(String uuid, int status) {
        Clockings clocking = new Clockings();
        clocking.setClocking_uuid(uuid);
        clocking.setTime_in("08:00:00");
        clocking.setTime_out("17:30:00");
        clocking.setStatus(status);
        clocking.setCreated_at(DAY);
        return clocking;
    }

    private static <T> T offMain(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }
}
