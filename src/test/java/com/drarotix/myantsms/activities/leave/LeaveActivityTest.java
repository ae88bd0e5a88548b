/*
 * Runs LeaveActivity under Robolectric against TestBackend. Leave requests are created through
 * AntsmsClient, and their status is set on backend.server before the screen opens. Each status has
 * its own page fragment. list() finds a page by its "pending-leave" argument and waits until its
 * adapter is set, which marks its rows as loaded. One test checks the page chosen by ALL_LEAVE, a
 * row's reason and the detail dialog. The other starts a pull-to-refresh by calling the layout's
 * listener and waits for a new adapter. list is package-visible so RequestLeaveActivityTest can
 * reuse it.
 */
package com.drarotix.myantsms.activities.leave;

import static com.drarotix.myantsms.MainLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drarotix.myantsms.R;
import com.drarotix.myantsms.TestBackend;
import com.drarotix.myantsms.data.remote.AntsmsClient;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LeaveActivityTest {

    @Rule public final TestBackend backend = new TestBackend();

    private final Context context = RuntimeEnvironment.getApplication();

    /** The list of the page showing the given status, once its rows have arrived. */
    static RecyclerView list(LeaveActivity activity, String status) throws InterruptedException {
        // Takes the first fragment whose status argument matches; if none match, the test fails
        // with the status as its message.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (status.equals(f.getArguments().getString("pending-leave"))) {
                RecyclerView list = f.getView().findViewById(R.id.list);
                idleUntil(() -> list.getAdapter() != null);
                return list;
            }
        }
        throw new AssertionError(status);
    }

    private String requestLeave(AntsmsClient client, String reason) {
        // Every request shares the same fixed fields except the reason, and it starts out pending.
        TestBackend.await(client.saveLeaveRequest("", "2", "2026-12-20", "normal", reason, "annual"));
        List<Map<String, Object>> leaves = backend.server.leaves(TestBackend.EMAIL);
        // The last entry of the user's leaves is taken as the request just made, and its id is
        // returned so its status can be changed.
        return (String) leaves.get(leaves.size() - 1).get("id");
    }

    @Test
    public void listsLeaveByStatusAndShowsTheTappedOne() throws Exception {
        backend.logIn(context);
        AntsmsClient client = AntsmsClient.getInstance(context);
        requestLeave(client, "Dentist");
        // Dentist stays pending, Wedding is approved and Holiday is rejected, so each page holds
        // exactly one row.
        backend.server.setLeaveStatus(requestLeave(client, "Wedding"), "approved");
        backend.server.setLeaveStatus(requestLeave(client, "Holiday"), "rejected");

        LeaveActivity activity = Robolectric.buildActivity(LeaveActivity.class,
                new Intent(context, LeaveActivity.class).putExtra("ALL_LEAVE", 2)).setup().get();
        // ALL_LEAVE 2 opens the third page, the rejected one.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.leave_viewpager)).getCurrentItem());
        RecyclerView rejected = list(activity, "rejected");
        RecyclerView approved = list(activity, "approved");
        assertEquals(1, rejected.getAdapter().getItemCount());
        assertEquals("Wedding", ((TextView) approved.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.txt_leave_reason)).getText().toString());

        // Tapping the rejected row opens a MaterialDialog whose text must name both the status and
        // the reason.
        rejected.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String shown = ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
        assertTrue(shown, shown.contains("rejected") && shown.contains("Holiday"));
    }

    @Test
    public void pullingTheListDownReloadsIt() throws Exception {
        backend.logIn(context);
        requestLeave(AntsmsClient.getInstance(context), "Dentist");
        LeaveActivity activity = Robolectric.buildActivity(LeaveActivity.class).setup().get();
        RecyclerView pending = list(activity, "pending");
        // The reload installs a new adapter instead of updating this one, so keeping a reference
        // to the first lets the wait detect it.
        RecyclerView.Adapter<?> first = pending.getAdapter();

        // what a pull calls once the spinner's view animation ends (Robolectric draws none)
        Field onPull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        onPull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) onPull.get(pending.getParent())).onRefresh();
        // Running delayed tasks first lets any posted reload start, then idleUntil waits for its
        // reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        idleUntil(() -> pending.getAdapter() != first);
    }
}
