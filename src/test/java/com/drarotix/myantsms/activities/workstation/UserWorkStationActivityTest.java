/*
 * Drives UserWorkStationActivity under Robolectric against the TestBackend rule. Every test first
 * logs in and stores the shift id, and most also store the company id, so the screen's requests
 * have ids to resolve. The screen fills its views asynchronously, so tests poll with idleUntil on
 * the very views they read instead of asserting right after setup. Button presses go through
 * click, which drains the main looper so that dialogs and started activities exist before the next
 * assertion. The tests cover a filled screen ending in leaving the company, answers that arrive
 * after destroy, a failed leave, and a request error that is not an HttpException.
 */
package com.drarotix.myantsms.activities.workstation;

import static com.drarotix.myantsms.MainLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.drarotix.myantsms.R;
import com.drarotix.myantsms.TestBackend;
import com.drarotix.myantsms.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserWorkStationActivityTest {
    /**
     * The rule supplies backend.server, whose ids are written into preferences here and which one
     * test stops to make later requests fail.
     */
    @Rule public final TestBackend backend = new TestBackend();
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test and before any activity is built, because setupActivity in each test
     * runs the whole lifecycle at once.
     */
    @Before
    public void logIn() {
        backend.logIn(context);
        PreferenceUtils.saveSharedSetting(context, context.getString(R.string.user_shift_id), backend.server.shiftId());
    }

    private static TextView view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Clicks, then idles the main looper once, so whatever the click posted (a dialog, a started
     * activity) has run before the caller looks. Work on other threads is not waited for, which is
     * why network-bound checks use idleUntil instead.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsStaffCompanyShiftAndStationsThenLeavesTheCompany() throws Exception {
        PreferenceUtils.saveSharedSetting(context, context.getString(R.string.user_company_id), backend.server.companyId());
        Activity activity = Robolectric.setupActivity(UserWorkStationActivity.class);
        RecyclerView stations = activity.findViewById(R.id.rv_address);
        // The station list, the company name and the shift times are each filled on their own, so
        // the wait covers all three rather than whichever lands first.
        idleUntil(() -> stations.getAdapter() != null && view(activity, R.id.txt_map_company_name).length() > 0
                && view(activity, R.id.txt_user_clock_in).length() > 0);

        assertEquals("Sam Staff", view(activity, R.id.txt_map_user_name).getText().toString());
        assertEquals("Acme Works", view(activity, R.id.txt_map_company_name).getText().toString());
        // The clock-in and clock-out texts are only checked for their leading time, so anything
        // shown after it is allowed.
        assertTrue(view(activity, R.id.txt_user_clock_in).getText().toString().startsWith("08:00:00"));
        assertTrue(view(activity, R.id.txt_user_clock_out).getText().toString().startsWith("17:00:00"));
        int success = context.getColor(R.color.success);
        // Working days are coloured with R.color.success: the seeded shift makes Thursday a
        // working day and Sunday not.
        assertEquals(success, view(activity, R.id.txt_thursday).getCurrentTextColor());
        assertNotEquals(success, view(activity, R.id.txt_sunday).getCurrentTextColor());
        assertEquals(1, stations.getAdapter().getItemCount());
        assertEquals("Head office", view(activity, R.id.location).getText().toString());

        click(activity, R.id.btn_leave);
        // btn_leave opens the leave-details dialog as the latest dialog. It is dismissed so that
        // the next click's dialog becomes the latest one.
        MaterialDialog leaveDetails = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(success, leaveDetails.getActionButton(DialogAction.POSITIVE).getCurrentTextColor());
        leaveDetails.dismiss();
        click(activity, R.id.btn_title);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(activity, R.id.img_user_location);
        assertEquals(UserWorkStationMapActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The leave-company button lives inside the confirm dialog, so it is looked up on that
        // dialog and not on the activity.
        click(activity, R.id.img_delete_company);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_leave_company).performClick();
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        // The leave request answers off the main thread, so the test waits for exactly one
        // notification before reading its text.
        idleUntil(() -> shadowOf(notifications).size() == 1);
        assertEquals("Sam Staff has left the employment of Acme Works",
                shadowOf(notifications).getNotification(13514).extras.getString(Notification.EXTRA_TEXT));
        // A successful leave also clears the stored logged-in user.
        assertEquals(null, PreferenceUtils.getUserLoggedIn(context));
    }

    @Test
    public void answersArrivingAfterTheScreenIsGoneAreDropped() throws Exception {
        PreferenceUtils.saveSharedSetting(context, context.getString(R.string.user_company_id), backend.server.companyId());
        ActivityController<UserWorkStationActivity> screen;
        // The stand-in answers under its own lock: holding it keeps the answers back until the screen is gone.
        synchronized (backend.server) {
            // Setup and the full teardown both happen while the lock is held, so every answer the
            // screen requested is still pending when it is destroyed.
            screen = Robolectric.buildActivity(UserWorkStationActivity.class).setup();
            screen.pause().stop().destroy();
        }
        // About a second of sleeping and draining (100 rounds of 10 ms) lets the held-back answers
        // arrive and their callbacks run. The views must still be empty afterwards.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("", view(screen.get(), R.id.txt_map_company_name).getText().toString());
        assertEquals("", view(screen.get(), R.id.location).getText().toString());
    }

    @Test
    public void aFailedLeaveIsReportedAndTheStaffStaysLoggedIn() throws Exception {
        PreferenceUtils.saveSharedSetting(context, context.getString(R.string.user_company_id), backend.server.companyId());
        Activity activity = Robolectric.setupActivity(UserWorkStationActivity.class);
        idleUntil(() -> view(activity, R.id.txt_map_company_name).length() > 0);
        // The server is stopped only after the company name shows, so the screen loads normally
        // and only the leave request fails.
        backend.server.stop();

        click(activity, R.id.img_delete_company);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_leave_company).performClick();
        // The failure is reported by toast, and the stored user is kept.
        idleUntil(() -> "Leaving the company failed. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(PreferenceUtils.getUserLoggedIn(context));
    }

    @Test
    public void aNonHttpErrorOnTheStationsShowsAMessage() throws Exception {
        // Retrofit refuses this id (IllegalArgumentException): an error that is not an HttpException
        PreferenceUtils.saveSharedSetting(context, context.getString(R.string.user_company_id), "..");
        Robolectric.setupActivity(UserWorkStationActivity.class);
        idleUntil(() -> "Please try again.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
