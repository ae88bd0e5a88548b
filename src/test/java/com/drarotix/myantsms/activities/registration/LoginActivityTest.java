/*
 * Exercises the login screen under Robolectric against a stub backend holding the default
 * TestBackend account plus two unverified users. logIn fills the form through fillIn and clicks
 * login; each test then reads the screen that was started, the stored preferences, or a toast or
 * dialog. fillIn waits until the activity's private isConnected field is set before typing. The
 * failure tests call answerWithoutBodies at a chosen point in the flow, so only the requests made
 * after that point come back empty.
 */
package com.drarotix.myantsms.activities.registration;

import static com.drarotix.myantsms.TestInternet.click;
import static com.drarotix.myantsms.MainLooper.idleUntil;
import static com.drarotix.myantsms.TestInternet.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drarotix.myantsms.MainLooper;
import com.drarotix.myantsms.R;
import com.drarotix.myantsms.TestBackend;
import com.drarotix.myantsms.TestInternet;
import com.drarotix.myantsms.data.remote.AntsmsClient;
import com.drarotix.myantsms.stub.backend.AntsmsBackend;
import com.drarotix.myantsms.utils.PreferenceUtils;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final TestBackend backend = new TestBackend(AntsmsBackend.Seed.sample().unverifiedUser("new@acme.test", "pass1234")
            .unverifiedUser("uninvited@acme.test", "pass1234"));
    @Rule
    public final TestInternet internet = new TestInternet();

    @Test
    public void wrongPasswordShowsTheServersError() throws Exception {
        LoginActivity login = logIn(TestBackend.EMAIL, "wrong123");

        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The server's wrong-credentials message is shown word for word inside an Authentication
        // Error dialog.
        assertEquals("Authentication Error", dialog.getTitleView().getText().toString());
        assertEquals("The user credentials were incorrect.",
                ((TextView) dialog.getCustomView().findViewById(R.id.txt_network_status)).getText().toString());
        // A failed login must leave no stored session.
        assertEquals(null, PreferenceUtils.getAntsmsLoggedInUser(login));
    }

    @Test
    public void rightPasswordStoresTheSessionAndSetsUpTheAccount() throws Exception {
        LoginActivity login = logIn(TestBackend.EMAIL, TestBackend.PASSWORD);

        assertEquals(SettingUpAccountActivity.class.getName(), nextScreen(login));
        // A successful login stores the session, the user record, the company id and the shift id,
        // each matched against the stub server's own values.
        assertNotNull(PreferenceUtils.getAntsmsLoggedInUser(login));
        assertEquals(TestBackend.EMAIL, PreferenceUtils.getUserLoggedIn(login).getData().getEmail());
        assertEquals(backend.server.companyId(), PreferenceUtils.getCompanyId(login));
        assertEquals(backend.server.shiftId(), PreferenceUtils.readSharedSetting(login, "shiftId", null));
    }

    @Test
    public void unverifiedAccountGoesToEmailVerification() throws Exception {
        LoginActivity login = logIn("new@acme.test", "pass1234");

        // The stub marks this account unverified, so the login sends it to email verification
        // instead of account set-up.
        assertEquals(EmailVerificationActivity.class.getName(), nextScreen(login));
    }

    @Test
    public void verifiedAccountWithoutAnInvitationWaitsForOne() throws Exception {
        backend.logIn(RuntimeEnvironment.getApplication(), "uninvited@acme.test", "pass1234");
        // The account is verified through the real client first, and blockingFirst waits for that
        // reply, so the UI login below finds a verified user with no invitation.
        AntsmsClient.getInstance(RuntimeEnvironment.getApplication()).confirmEmail(backend.server.userId("uninvited@acme.test"),
                backend.server.verificationCode("uninvited@acme.test")).blockingFirst();
        LoginActivity login = logIn("uninvited@acme.test", "pass1234");

        assertEquals(NoInvitesActivity.class.getName(), nextScreen(login));
        // The tracking value names the invitation screen even though NoInvitesActivity is the one
        // opened.
        assertEquals("AcceptInvitationActivity", PreferenceUtils.readSharedSetting(login, "registration_tracking", null));
    }

    @Test
    public void failingToLoadTheUserHidesTheLoader() throws Exception {
        LoginActivity login = fillIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), TestBackend.EMAIL, TestBackend.PASSWORD);
        // The login is started with a bare performClick, and the replies are switched after it
        // while the login is still in flight.
        login.findViewById(R.id.btn_login).performClick();
        // the token request has its address; TestInternet's responder answers users/me 204 with no body
        TestInternet.answerWithoutBodies();

        idleUntil(() -> ShadowToast.shownToastCount() > 0);
        // A toast marks the failure, and by then the set-up loader must be hidden rather than left
        // showing.
        assertEquals(View.GONE, login.findViewById(R.id.loader_setting_account).getVisibility());
    }

    @Test
    public void failingToLoadTheInvitationIsShown() throws Exception {
        LoginActivity login = fillIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), TestBackend.EMAIL, TestBackend.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        TextView status = login.findViewById(R.id.txt_status_loading);
        // one main-thread task at a time, up to the token's, which asks for users/me
        for (int i = 0; i < 500 && !status.getText().toString().equals(login.getString(R.string.setting_up_account)); i++) {
            // Advancing one task at a time lets the loop stop as soon as the status reads setting
            // up account; while the looper is idle it sleeps so background work can post more, and
            // it gives up after 500 rounds.
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(10); else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // TestInternet's responder answers the invitation request 204 with no body
        TestInternet.answerWithoutBodies();
        AntsmsClient.deleteAntsmsInstance();

        idleUntil(() -> ShadowToast.shownToastCount() > 0);
        // If the invitation cannot be loaded, no next screen may start.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void leavingTheScreenDropsTheLogin() throws Exception {
        // The controller is kept so the activity can be destroyed right after login is pressed.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = fillIn(controller.get(), TestBackend.EMAIL, TestBackend.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        controller.pause().stop().destroy();

        MainLooper.idleAWhile();
        // No screen may be started once the activity is gone, which shows the pending login was
        // dropped with it.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void googleAndFacebookButtonsRunAgainstTheirStandIns() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.btn_login_google));
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, new GoogleSignInAccount("g-1", "id-token")));
        shadowOf(Looper.getMainLooper()).idle();
        // The flow ends by toasting the current Firebase user's toString.
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().toString(), ShadowToast.getTextOfLatestToast());

        click(login.findViewById(R.id.btn_login_facebook));
        // The Facebook click must leave the hidden LoginButton asking for the email permission.
        assertTrue(((LoginButton) login.findViewById(R.id.btn_facebook_login)).getPermissions().contains("email"));
    }

    /**
     * Shared by the tests that check what follows a full login with the given credentials.
     */
    private LoginActivity logIn(String email, String password) throws InterruptedException {
        LoginActivity login = fillIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), email, password);
        click(login.findViewById(R.id.btn_login));
        return login;
    }

    /**
     * Waits until the private isConnected field is non-null, so the form is never submitted while
     * that field is still unset.
     */
    private static LoginActivity fillIn(LoginActivity login, String email, String password) throws InterruptedException {
        idleUntil(() -> ReflectionHelpers.getField(login, "isConnected") != null);
        ((EditText) login.findViewById(R.id.input_email)).setText(email);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        return login;
    }
}
