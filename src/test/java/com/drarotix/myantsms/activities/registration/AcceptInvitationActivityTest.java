/*
 * Signs in as a seeded unverified user who has been invited, opens AcceptInvitationActivity and
 * waits for the company name to load. Confirming without ticking the radio button must leave the
 * user without a company on the server. Once it is ticked, confirming joins the company, stores
 * the company id, shift id and next registration step in preferences, and shows the registration
 * alert. Pressing OK on that alert leads to CreateProfileActivity.
 */
package com.drarotix.myantsms.activities.registration;

import static com.drarotix.myantsms.TestInternet.click;
import static com.drarotix.myantsms.TestInternet.nextScreen;
import static com.drarotix.myantsms.MainLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.TestBackend;
import com.drarotix.myantsms.dialogs.Registration;
import com.drarotix.myantsms.stub.backend.AntsmsBackend;
import com.drarotix.myantsms.utils.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AcceptInvitationActivityTest {

    private static final String INVITED = "new@acme.test";

    @Rule
    public final TestBackend backend = new TestBackend(AntsmsBackend.Seed.sample().unverifiedUser(INVITED, "pass1234"));

    @Test
    public void confirmingTheInvitingCompanyJoinsItAndLeadsToTheProfile() throws Exception {
        backend.logIn(RuntimeEnvironment.getApplication(), INVITED, "pass1234");
        AcceptInvitationActivity screen = Robolectric.buildActivity(AcceptInvitationActivity.class).setup().get();
        TextView name = screen.findViewById(R.id.txt_company_name);
        // The name arrives with a reply, so non-empty text marks that it has loaded.
        idleUntil(() -> name.getText().length() > 0);
        assertEquals("Acme Works", name.getText().toString());

        click(screen.findViewById(R.id.btn_confirm));
        // With the radio button unticked, confirming sends nothing that joins the company.
        assertNull(backend.server.companyOf(INVITED));

        ((RadioButton) screen.findViewById(R.id.radioButton)).setChecked(true);
        click(screen.findViewById(R.id.btn_confirm));
        // The fragment tagged REGISTRATION_ALERT appears only after the join reply, so server
        // state and preferences are checked after it.
        idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag(Registration.REGISTRATION_ALERT) != null);
        assertEquals(backend.server.companyId(), backend.server.companyOf(INVITED));
        assertEquals(backend.server.companyId(), PreferenceUtils.getCompanyId(screen));
        assertEquals(backend.server.shiftId(), PreferenceUtils.readSharedSetting(screen, "shiftId", null));
        // registration_tracking holds the simple class name of the screen registration continues
        // at.
        assertEquals("CreateProfileActivity", PreferenceUtils.readSharedSetting(screen, "registration_tracking", null));

        DialogFragment alert = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(Registration.REGISTRATION_ALERT);
        click(alert.getView().findViewById(R.id.btnOk));
        // nextScreen gives the class name of the activity started next.
        assertEquals(CreateProfileActivity.class.getName(), nextScreen(screen));
    }
}
