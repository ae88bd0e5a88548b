package com.drarotix.myantsms.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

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
        assertOpens(null, LandingActivity.class);
        assertOpens("EmailVerificationActivity", EmailVerificationActivity.class);
        assertOpens("AcceptInvitationActivity", AcceptInvitationActivity.class);
        assertOpens("CreateProfileActivity", CreateProfileActivity.class);
        assertOpens("SettingUpAccountActivity", SettingUpAccountActivity.class);
        assertOpens("DashboardActivity", DashboardActivity.class);
    }

    private void assertOpens(String tracking, Class<?> screen) {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceUtils.saveSharedSetting(context, "registration_tracking", tracking);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ConstantUtils.SPLASH_DISPLAY_LENGTH));
        assertEquals(screen.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
