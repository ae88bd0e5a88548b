/*
 * Drives HistoryDetailsActivity under Robolectric against a TestBackend seeded with one staff
 * member's tracks. Each test opens the screen with the extras its caller passes, then waits on the
 * main looper until rows or the empty view appear. The tests check the first page and its office
 * icons, that scrolling to the end adds the second page exactly once, and that a day without
 * tracks shows a view that reloads when tapped. A new test instance builds the same seed, and
 * logIn runs before each test, so every test starts signed in with identical data.
 */
package com.drarotix.myantsms.activities.history;

import static com.drarotix.myantsms.MainLooper.idleUntil;
import static com.drarotix.myantsms.activities.history.HistoryActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.TestBackend;
import com.drarotix.myantsms.stub.backend.AntsmsBackend;

import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryDetailsActivityTest {

    /**
     * All twelve paging tracks fall on this day. The tests pass it written out as the screen shows
     * it, and the empty-day test uses the following day, which has no tracks.
     */
    private static final LocalDate DAY = LocalDate.of(2026, 11, 16);

    @Rule
    public final TestBackend backend = new TestBackend(seed());

    /** 12 tracks on DAY (two pages, newest first), the last at the head office, the others 9 km off; one the day before. */
    private static AntsmsBackend.Seed seed() {
        // Times are built in the system default zone, so the local times from 8:00 fall on DAY
        // whatever zone the JVM runs in.
        ZoneId zone = ZoneId.systemDefault();
        AntsmsBackend.Seed seed = AntsmsBackend.Seed.sample()
                .track(TestBackend.EMAIL, DAY.minusDays(1).atTime(9, 0).atZone(zone).toInstant(), -1.2864, 36.8172);
        // i runs from 0 to 11, giving 8:00 to 9:50 in 10-minute steps. Only i == 11 uses longitude
        // 36.8172; that track is the latest, so it is row 0 when sorted newest first. The others
        // use 36.9.
        for (int i = 0; i < 12; i++) {
            seed.track(TestBackend.EMAIL, DAY.atTime(8, 0).plusMinutes(10 * i).atZone(zone).toInstant(),
                    -1.2864, i == 11 ? 36.8172 : 36.9);
        }
        return seed;
    }

    @Before
    public void logIn() {
        backend.logIn(RuntimeEnvironment.getApplication());
    }

    /**
     * setup() runs create through resume, so the first page request is already on its way when
     * this returns. The profile extra points at a file served by backend.server.
     */
    private HistoryDetailsActivity open(String date) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryDetailsActivity.class)
                .putExtra("clocking_date", date).putExtra("staff name", "Sam Staff")
                .putExtra("staff email", TestBackend.EMAIL).putExtra("staff profile", backend.server.fileUrl("avatar.png"));
        return Robolectric.buildActivity(HistoryDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheDaysTracksWithOfficeIcons() throws Exception {
        HistoryDetailsActivity activity = open("16 Nov. 2026");
        RecyclerView list = activity.findViewById(R.id.rv_details_history);
        // More than one child means at least two rows are laid out, so both icon checks have a
        // view to read.
        idleUntil(() -> list.getChildCount() > 1);

        // 10, not 12: the first page holds ten of the day's twelve tracks, and the track from the
        // day before is never counted.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Sam Staff", text(activity, R.id.txt_history_name));
        assertEquals(R.drawable.ic_office_in, icon(list.getChildAt(0)));
        assertEquals(R.drawable.ic_office_out, icon(list.getChildAt(1)));
    }

    @Test
    public void scrollingToTheEndAddsTheNextPageOnce() throws Exception {
        HistoryDetailsActivity activity = open("16 Nov. 2026");
        RecyclerView list = activity.findViewById(R.id.rv_details_history);
        idleUntil(() -> list.getChildCount() > 1);

        // Scrolling far past the list height reaches the last row, which asks for the next page.
        // Waiting for more than 10 rows and then asserting 12 proves the remaining two were added,
        // and added once.
        list.scrollBy(0, 10_000);
        idleUntil(() -> list.getAdapter().getItemCount() > 10);
        assertEquals(12, list.getAdapter().getItemCount());

        // the end again after the last page: no loader row for a page past it
        list.scrollBy(0, -100);
        list.scrollBy(0, 10_000);
        list.scrollBy(0, 1); // lays the list out now, before any reply
        View last = list.getChildAt(list.getChildCount() - 1);
        // Position 11 being the last laid-out child means the twelve rows end the list. A zero
        // bottom decoration height means nothing is drawn below that row.
        assertEquals(11, list.getChildAdapterPosition(last));
        assertEquals(0, list.getLayoutManager().getBottomDecorationHeight(last));
    }

    @Test
    public void noTrackingViewRetriesOnTap() throws Exception {
        HistoryDetailsActivity activity = open("17 Nov. 2026");
        View noTracking = activity.findViewById(R.id.fl_no_tracking);
        idleUntil(() -> noTracking.getVisibility() == View.VISIBLE);
        // The expected text is built from the same resource using the date as passed, so the
        // screen must echo the extra unchanged.
        assertEquals(activity.getString(R.string.no_tracking, "17 Nov. 2026"), text(activity, R.id.txt_no_tracking));

        activity.findViewById(R.id.txt_no_tracking).performClick();
        // The tap hides the view at once, before any reply. The wait after it shows the view
        // returns when the reload again finds no tracks.
        assertEquals(View.GONE, noTracking.getVisibility());
        idleUntil(() -> noTracking.getVisibility() == View.VISIBLE);
    }

    /**
     * Returns the drawable resource id the row's status ImageView was created from, read through
     * Robolectric's shadow, so rows can be compared by resource.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.img_location_status)).getDrawable()).getCreatedFromResId();
    }
}
