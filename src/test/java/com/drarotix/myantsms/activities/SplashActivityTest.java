/*
 * Checks where the splash screen sends the user. For each saved registration_tracking value it
 * sets up a fresh SplashActivity, advances the main looper by the splash delay, and asserts the
 * next started activity and that the splash is finishing. A second test signs in against the
 * in-process backend and waits for the shift and company address preferences to be filled, then
 * checks that no connectivity callback is left.
 */
package com.drarotix.myantsms.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.drarotix.myantsms.MainLooper;
import com.drarotix.myantsms.R;
import com.drarotix.myantsms.TestBackend;
import com.drarotix.myantsms.activities.dashboard.DashboardActivity;
import com.drarotix.myantsms.activities.registration.AcceptInvitationActivity;
import com.drarotix.myantsms.activities.registration.CreateProfileActivity;
import com.drarotix.myantsms.activities.registration.EmailVerificationActivity;
import com.drarotix.myantsms.activities.registration.LandingActivity;
import com.drarotix.myantsms.activities.registration.SettingUpAccountActivity;
import com.drarotix.myantsms.utils.ConstantUtils;
import com.drarotix.myantsms.utils.PreferenceUtils;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public final TestBackend backend = new TestBackend();

    @Test
    public void opensTheScreenWhereRegistrationStopped() {
        // A null tracking value leads to the landing screen; every other value is the simple name
        // of the screen that should open.
        assertOpens(null, LandingActivity.class);
        assertOpens("EmailVerificationActivity", EmailVerificationActivity.class);
        assertOpens("AcceptInvitationActivity", AcceptInvitationActivity.class);
        assertOpens("CreateProfileActivity", CreateProfileActivity.class);
        assertOpens("SettingUpAccountActivity", SettingUpAccountActivity.class);
        assertOpens("DashboardActivity", DashboardActivity.class);
    }

    /** Signed in: the splash caches the company for the dashboard, each piece fetched once. */
    @Test
    public void cachesTheCompanyOnceBeforeTheDashboard() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The token and current user are stored first, then the company and shift ids that the
        // later wait expects the splash to turn into cached data.
        backend.logIn(context);
        PreferenceUtils.saveSharedSetting(context, context.getString(R.string.user_company_id), backend.server.companyId());
        PreferenceUtils.saveSharedSetting(context, "shiftId", backend.server.shiftId());
        assertOpens("DashboardActivity", DashboardActivity.class);
        // Polls until the shift, the company address and the addressId preference are all written,
        // for about five seconds at most.
        MainLooper.idleUntil(() -> PreferenceUtils.getUserShift(context) != null && PreferenceUtils.getCompanyAddress(context) != null
                && PreferenceUtils.readSharedSetting(context, "addressId", null) != null);
        // no connectivity listener is left to fetch again on the next network change
        assertTrue(shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkCallbacks().isEmpty());
    }

    private void assertOpens(String tracking, Class<?> screen) {
        Context context = RuntimeEnvironment.getApplication();
        // Each call overwrites the same preference, so the checks in one test run one after
        // another without any clearing.
        PreferenceUtils.saveSharedSetting(context, "registration_tracking", tracking);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // idleFor advances the paused looper's clock by the splash length, so the delayed start
        // runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ConstantUtils.SPLASH_DISPLAY_LENGTH));
        // If nothing was started, getNextStartedActivity returns null, and the test fails with a
        // NullPointerException rather than an assertion message.
        assertEquals(screen.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
