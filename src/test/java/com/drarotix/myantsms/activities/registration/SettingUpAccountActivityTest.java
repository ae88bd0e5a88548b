/*
 * Verifies that the account set-up screen, started with a logged-in session, stores what the
 * dashboard reads and then opens the dashboard. The expected company, address name, clock-in time
 * and tracking values come from the TestBackend sample data, so changing that data changes these
 * assertions.
 */
package com.drarotix.myantsms.activities.registration;

import static com.drarotix.myantsms.TestInternet.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.TestBackend;
import com.drarotix.myantsms.activities.dashboard.DashboardActivity;
import com.drarotix.myantsms.utils.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingUpAccountActivityTest {

    @Rule
    public final TestBackend backend = new TestBackend();

    @Test
    public void storesWhatTheDashboardReadsAndOpensIt() throws Exception {
        // The screen is built only after the backend login, so it starts with the default
        // account's session.
        backend.logIn(RuntimeEnvironment.getApplication());
        SettingUpAccountActivity screen = Robolectric.buildActivity(SettingUpAccountActivity.class).setup().get();

        assertEquals(DashboardActivity.class.getName(), nextScreen(screen));
        assertEquals(backend.server.companyId(), PreferenceUtils.getCompanyId(screen));
        assertEquals("Head office", PreferenceUtils.getCompanyAddress(screen).getData().get(0).getName());
        assertEquals("08:00:00", PreferenceUtils.getUserShift(screen).getData().getClockIn());
        assertNotNull(PreferenceUtils.getUserClocking(screen));
        // registration_level and isLoggedIn are stored as strings, which is why they are compared
        // with "5" and "true".
        assertEquals("5", PreferenceUtils.readSharedSetting(screen, screen.getString(R.string.registration_level), null));
        assertEquals("DashboardActivity", PreferenceUtils.readSharedSetting(screen, "registration_tracking", null));
        assertEquals("true", PreferenceUtils.readSharedSetting(screen, screen.getString(R.string.isLoggedIn), null));
    }
}
