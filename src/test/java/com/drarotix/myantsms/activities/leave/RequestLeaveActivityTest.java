/*
 * Fills in RequestLeaveActivity's form and checks that a missing reason blocks sending with a
 * field error, with nothing reaching backend.server. It then sends the form, waits for it to
 * finish, and checks that the pending page of a fresh LeaveActivity lists the request, read
 * through LeaveActivityTest.list.
 */
package com.drarotix.myantsms.activities.leave;

import static com.drarotix.myantsms.MainLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.TestBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestLeaveActivityTest {

    @Rule public final TestBackend backend = new TestBackend();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void postedRequestIsListedAsPending() throws Exception {
        backend.logIn(context);
        RequestLeaveActivity form = Robolectric.setupActivity(RequestLeaveActivity.class);
        EditText reason = form.findViewById(R.id.txt_leave_reason);
        ((EditText) form.findViewById(R.id.txt_leave_days)).setText("3");
        ((EditText) form.findViewById(R.id.txt_leave_start)).setText("2026-12-21");

        form.findViewById(R.id.btn_send_leave_request).performClick();
        // Validation fails before any request, so idling only runs the click handling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(form.getString(R.string.error_required), reason.getError().toString());
        assertTrue(backend.server.leaves(TestBackend.EMAIL).isEmpty());

        reason.setText("Family visit");
        form.findViewById(R.id.btn_send_leave_request).performClick();
        // The form finishes itself once the reply succeeds, so isFinishing marks that the request
        // was stored.
        idleUntil(form::isFinishing);

        // The drawer's "leave" item opens the lists with no extra: the pending list.
        LeaveActivity lists = Robolectric.setupActivity(LeaveActivity.class);
        assertEquals(0, ((ViewPager) lists.findViewById(R.id.leave_viewpager)).getCurrentItem());
        // The new request is the only pending leave, so it sits at row 0.
        TextView row = LeaveActivityTest.list(lists, "pending").findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.txt_leave_reason);
        assertEquals("Family visit", row.getText().toString());
    }
}
