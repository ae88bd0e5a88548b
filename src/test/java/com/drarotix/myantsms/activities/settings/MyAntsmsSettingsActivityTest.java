/*
 * Checks the settings screen for a logged-in default account: it shows the user and company from
 * the stub server, and leaving the company posts a notification, clears the stored user and drops
 * the membership on the server. The second test stops the server before the screen starts, so both
 * the company load and the leave request fail. Each failure must show its toast while the user
 * stays logged in.
 */
package com.drarotix.myantsms.activities.settings;

import static com.drarotix.myantsms.MainLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.TestBackend;
import com.drarotix.myantsms.utils.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyAntsmsSettingsActivityTest {
    @Rule public final TestBackend backend = new TestBackend();

    /**
     * Returns a TextView's text by id and serves both as an assertion helper and as a wait
     * condition.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsUserAndCompanyThenLeavesTheCompany() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        backend.logIn(context);
        // The company id is saved under the user_company_id key before the screen is created,
        // since the company card uses it.
        PreferenceUtils.saveSharedSetting(context, context.getString(R.string.user_company_id), backend.server.companyId());
        Activity activity = Robolectric.setupActivity(MyAntsmsSettingsActivity.class);

        // The company name arrives asynchronously, so the test waits for it before checking the
        // user fields.
        idleUntil(() -> text(activity, R.id.txt_setting_company_name).equals("Acme Works"));
        assertEquals("Sam Staff", text(activity, R.id.txt_setting_user_name));
        assertEquals(TestBackend.EMAIL, text(activity, R.id.txt_setting_user_email));

        activity.findViewById(R.id.img_delete_company).performClick();
        // Idling lets the confirmation dialog show before it is read and clicked.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to leave Acme Works?",
                ((TextView) dialog.findViewById(R.id.txt_leave_statement)).getText().toString());
        dialog.findViewById(R.id.btn_leave_company).performClick();

        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        // Exactly one notification must be posted; it is then read back under the id 13514.
        idleUntil(() -> shadowOf(notifications).size() == 1);
        assertEquals("Sam Staff has left the employment of Acme Works",
                shadowOf(notifications).getNotification(13514).extras.getString(Notification.EXTRA_TEXT));
        assertNull(PreferenceUtils.getUserLoggedIn(context));
        // After leaving, the stored user is cleared and the server no longer links the account to
        // a company.
        assertNull(backend.server.companyOf(TestBackend.EMAIL));
    }

    @Test
    public void withoutTheServerTheCompanyCardAndLeavingSaySo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        backend.logIn(context);
        PreferenceUtils.saveSharedSetting(context, context.getString(R.string.user_company_id), backend.server.companyId());
        // Stopping the server before the activity is created makes its very first company request
        // fail.
        backend.server.stop();
        Activity activity = Robolectric.setupActivity(MyAntsmsSettingsActivity.class);

        // The loader turning GONE marks the end of the failed load, after which its toast is
        // checked.
        idleUntil(() -> activity.findViewById(R.id.image_loader).getVisibility() == View.GONE);
        assertEquals("Your company could not be loaded. Please try again.", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.img_delete_company).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_leave_company).performClick();
        idleUntil(() -> "Leaving the company failed. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        // A failed leave must keep the stored user in place.
        assertNotNull(PreferenceUtils.getUserLoggedIn(context));
    }
}
