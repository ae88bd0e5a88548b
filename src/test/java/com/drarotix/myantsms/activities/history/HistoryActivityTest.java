package com.drarotix.myantsms.activities.history;

import static com.drarotix.myantsms.MainLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.TestBackend;
import com.drarotix.myantsms.stub.backend.AntsmsBackend;
import com.drarotix.myantsms.utils.TimeUtils;

import java.time.LocalDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    private static final LocalDate NOV = LocalDate.of(2026, 11, 16), DEC = LocalDate.of(2026, 12, 1);

    @Rule
    public final TestBackend backend = new TestBackend(AntsmsBackend.Seed.sample()
            .clocking(TestBackend.EMAIL, NOV, "08:00:00", "17:00:00")
            .clocking(TestBackend.EMAIL, NOV.plusDays(1), "08:30:00", "17:00:00")
            .clocking(TestBackend.EMAIL, DEC, "08:05:00", "16:00:00"));

    @Test
    public void showsHeaderAndClockingsUnderMonthHeaders() throws Exception {
        backend.logIn(RuntimeEnvironment.getApplication());
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_history);
        idleUntil(() -> list.getChildCount() == 3);

        assertEquals("Sam Staff", text(activity, R.id.txt_history_name));
        assertEquals("2", text(activity, R.id.txt_on_time_count));
        assertEquals("1", text(activity, R.id.txt_late_count));
        // newest first: 1 Dec | 17 Nov, 16 Nov; a month header over the first row of each month
        assertEquals("01", text(list.getChildAt(0), R.id.txt_date_created));
        int header = activity.getResources().getDimensionPixelSize(R.dimen.recycler_section_header_height);
        RecyclerView.LayoutManager rows = list.getLayoutManager();
        assertEquals(header, rows.getTopDecorationHeight(list.getChildAt(0)));
        assertEquals(header, rows.getTopDecorationHeight(list.getChildAt(1)));
        assertEquals(0, rows.getTopDecorationHeight(list.getChildAt(2)));

        list.getChildAt(2).performClick();
        Intent tracks = shadowOf(activity).getNextStartedActivity();
        assertEquals(HistoryDetailsActivity.class.getName(), tracks.getComponent().getClassName());
        // the details screen reads the date back as the day to ask tracks for
        assertEquals("2026-11-16",
                TimeUtils.changeToCustomFormat(tracks.getStringExtra("clocking_date"), "yyy-MM-dd", "dd MMM yyy"));
        assertEquals(TestBackend.EMAIL, tracks.getStringExtra("staff email"));

        RecyclerView.Adapter<?> first = list.getAdapter();
        activity.onRefresh();
        idleUntil(() -> list.getAdapter() != first);

        // Up goes to the manifest parent
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals("com.drarotix.myantsms.activities.dashboard.DashboardActivity",
                NavUtils.getParentActivityIntent(activity).getComponent().getClassName());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
