/*
 * Robolectric tests for the history screen, run against a seeded stub backend. Each test logs in,
 * builds HistoryActivity and waits on the main looper until the list shows its rows before
 * asserting. The tests cover the summary counts, the month section headers and the details intent.
 * They also cover a refresh after a new clock-in, refreshing with no history, and Up navigation.
 */
package com.drarotix.myantsms.activities.history;

import static com.drarotix.myantsms.MainLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.TestBackend;
import com.drarotix.myantsms.data.remote.AntsmsClient;
import com.drarotix.myantsms.stub.backend.AntsmsBackend;
import com.drarotix.myantsms.utils.TimeUtils;

import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    /**
     * 16 and 17 Nov fall in one month and 1 Dec in the next, so three rows give two month
     * sections.
     */
    private static final LocalDate NOV = LocalDate.of(2026, 11, 16), DEC = LocalDate.of(2026, 12, 1);

    /**
     * The default user gets three clockings, one of them counted as late. The solo user gets none,
     * so logging in as that user gives an empty history.
     */
    @Rule
    public final TestBackend backend = new TestBackend(AntsmsBackend.Seed.sample()
            .clocking(TestBackend.EMAIL, NOV, "08:00:00", "17:00:00")
            .clocking(TestBackend.EMAIL, NOV.plusDays(1), "08:30:00", "17:00:00")
            .clocking(TestBackend.EMAIL, DEC, "08:05:00", "16:00:00")
            .user("solo@acme.test", TestBackend.PASSWORD, "Solo Staff"));

    @Test
    public void showsHeaderAndClockingsUnderMonthHeaders() throws Exception {
        backend.logIn(RuntimeEnvironment.getApplication());
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_history);
        // Rows are bound asynchronously, so assertions only start once all three children exist.
        idleUntil(() -> list.getChildCount() == 3);

        assertEquals("Sam Staff", text(activity, R.id.txt_history_name));
        assertEquals("2", text(activity, R.id.txt_on_time_count));
        assertEquals("1", text(activity, R.id.txt_late_count));
        // newest first: 1 Dec | 17 Nov, 16 Nov; a month header over the first row of each month
        assertEquals("01", text(list.getChildAt(0), R.id.txt_date_created));
        // A row whose top decoration equals this height carries a month header. A row with zero
        // decoration continues the section above it.
        int header = activity.getResources().getDimensionPixelSize(R.dimen.recycler_section_header_height);
        RecyclerView.LayoutManager rows = list.getLayoutManager();
        assertEquals(header, rows.getTopDecorationHeight(list.getChildAt(0)));
        assertEquals(header, rows.getTopDecorationHeight(list.getChildAt(1)));
        assertEquals(0, rows.getTopDecorationHeight(list.getChildAt(2)));

        // Row 2 is 16 Nov, the oldest clocking.
        list.getChildAt(2).performClick();
        Intent tracks = shadowOf(activity).getNextStartedActivity();
        assertEquals(HistoryDetailsActivity.class.getName(), tracks.getComponent().getClassName());
        // the details screen reads the date back as the day to ask tracks for
        assertEquals("2026-11-16",
                TimeUtils.changeToCustomFormat(tracks.getStringExtra("clocking_date"), "yyy-MM-dd", "dd MMM yyy"));
        assertEquals(TestBackend.EMAIL, tracks.getStringExtra("staff email"));

        // a clock-in on 2 Dec, then a refresh: 2 Dec, 1 Dec | 17 Nov, 16 Nov, headers from the new rows
        ZoneId zone = ZoneId.systemDefault();
        // The server clock is fixed to 2 Dec 08:00 in the device zone, so the clock-in lands on
        // the local date the list later shows.
        backend.server.setClock(Clock.fixed(DEC.plusDays(1).atTime(8, 0).atZone(zone).toInstant(), zone));
        TestBackend.await(AntsmsClient.getInstance(activity).clockInUser("08:00:00", false));
        // The old adapter is captured so the wait below can tell a rebuilt list from stale rows
        // that still read "01".
        RecyclerView.Adapter<?> first = list.getAdapter();
        activity.onRefresh();
        idleUntil(() -> list.getAdapter() != first && "02".equals(text(list.getChildAt(0), R.id.txt_date_created)));
        // 2 Dec now opens the December section, 1 Dec loses its header, and 17 Nov keeps the
        // November one.
        assertEquals(header, rows.getTopDecorationHeight(list.getChildAt(0)));
        assertEquals(0, rows.getTopDecorationHeight(list.getChildAt(1)));
        assertEquals(header, rows.getTopDecorationHeight(list.getChildAt(2)));

        // Up goes to the manifest parent
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        // The parent comes from the manifest's parent-activity declaration, not from an intent
        // fired by the handler.
        assertEquals("com.drarotix.myantsms.activities.dashboard.DashboardActivity",
                NavUtils.getParentActivityIntent(activity).getComponent().getClassName());
    }

    @Test
    public void refreshWithoutHistoryStopsTheSpinnerAndKeepsTheRowsUsable() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        backend.logIn(context);
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_history);
        idleUntil(() -> list.getChildCount() == 3);

        // the logged-in user now has no history: the server answers null data
        backend.logIn(context, "solo@acme.test", TestBackend.PASSWORD);
        SwipeRefreshLayout pull = activity.findViewById(R.id.sr_rv_history);
        // The spinner is forced on so the assertion shows that the empty-data path is what turns
        // it off.
        pull.setRefreshing(true);
        activity.onRefresh();
        idleUntil(() -> "No History for you".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pull.isRefreshing());

        // The earlier rows survive the empty refresh, and clicking one still sends the first
        // user's name.
        list.getChildAt(0).performClick();
        assertEquals("Sam Staff", shadowOf(activity).getNextStartedActivity().getStringExtra("staff name"));
    }

    /**
     * Throws if the view is missing or is not a TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
