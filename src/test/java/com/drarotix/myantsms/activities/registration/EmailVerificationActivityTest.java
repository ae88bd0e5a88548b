/*
 * Drives the email-verification screen under Robolectric against a stub backend seeded with two
 * unverified users, and the outcomes show one of them has an invitation and the other does not.
 * Each test calls open to log a user in and build the screen, and verify to type a code and tap
 * verify. It then uses awaitMaterialDialog to poll the main looper until the result dialog shows
 * before clicking further. The TestBackend rule supplies the server whose verificationCode and
 * activated the assertions read, and the TestInternet rule supplies click, nextScreen and the
 * switch to empty replies.
 */
package com.drarotix.myantsms.activities.registration;

import static com.drarotix.myantsms.TestInternet.click;
import static com.drarotix.myantsms.TestInternet.nextScreen;
import static com.drarotix.myantsms.MainLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.drarotix.myantsms.MainLooper;
import com.drarotix.myantsms.R;
import com.drarotix.myantsms.TestBackend;
import com.drarotix.myantsms.TestInternet;
import com.drarotix.myantsms.stub.backend.AntsmsBackend;
import com.drarotix.myantsms.utils.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EmailVerificationActivityTest {

    /**
     * INVITED ends on the invitation screen and UNINVITED on the no-invites screen, so which of
     * the two a test picks decides the branch it covers.
     */
    private static final String INVITED = "new@acme.test", UNINVITED = "solo@acme.test";

    /**
     * Both users are seeded unverified with the same password that open hands to logIn, so the two
     * strings must stay in step or the screen starts without a session.
     */
    @Rule
    public final TestBackend backend = new TestBackend(AntsmsBackend.Seed.sample()
            .unverifiedUser(INVITED, "pass1234").unverifiedUser(UNINVITED, "pass1234"));
    @Rule
    public final TestInternet internet = new TestInternet();

    @Test
    public void rightCodeGoesOnToTheInvitation() throws Exception {
        // The code is read from the stub server rather than written out, so the test holds
        // whatever code the server issues.
        EmailVerificationActivity screen = verify(INVITED, backend.server.verificationCode(INVITED));

        // The success dialog only appears once the asynchronous verify reply arrives, which is why
        // the test waits for it instead of reading the latest dialog at once.
        MaterialDialog verified = awaitMaterialDialog();
        click(verified.getCustomView().findViewById(R.id.btnOk));
        assertEquals(AcceptInvitationActivity.class.getName(), nextScreen(screen));
        assertTrue(backend.server.activated(INVITED));
        // registration_tracking names the step to resume at, and after a successful verification
        // it holds the invitation screen's name.
        assertEquals("AcceptInvitationActivity", PreferenceUtils.readSharedSetting(screen, "registration_tracking", null));
    }

    @Test
    public void withoutInvitationItGoesToNoInvites() throws Exception {
        EmailVerificationActivity screen = verify(UNINVITED, backend.server.verificationCode(UNINVITED));

        click(awaitMaterialDialog().getCustomView().findViewById(R.id.btnOk));
        assertEquals(NoInvitesActivity.class.getName(), nextScreen(screen));

        // The activity is built with no intent, so the email it shows must come from the stored
        // session, and the contains check depends on that.
        NoInvitesActivity noInvites = Robolectric.buildActivity(NoInvitesActivity.class).setup().get();
        assertTrue(((TextView) noInvites.findViewById(R.id.txt_no_invites)).getText().toString().contains(UNINVITED));
        click(noInvites.findViewById(R.id.btn_other_options));
        click(noInvites.findViewById(R.id.btn_create_company));
        // Each of the two buttons adds its own fragment under the tag checked here, and both must
        // be present after the two clicks.
        assertNotNull(noInvites.getSupportFragmentManager().findFragmentByTag("OTHER_OPTIONS"));
        assertNotNull(noInvites.getSupportFragmentManager().findFragmentByTag("CREATE_COMPANY"));
    }

    @Test
    public void wrongCodeShowsTheErrorAndCancelGoesToLogin() throws Exception {
        EmailVerificationActivity screen = verify(INVITED, "00000");

        // A rejected code brings up the Ooops error dialog, and the account must stay inactive on
        // the server.
        assertEquals("Ooops...", awaitMaterialDialog().getTitleView().getText().toString());
        assertFalse(backend.server.activated(INVITED));

        // From the failed state, the cancel link leaves verification for the login screen.
        click(screen.findViewById(R.id.link_email_cancel));
        assertEquals(LoginActivity.class.getName(), nextScreen(screen));
    }

    @Test
    public void resendSendsANewCode() throws Exception {
        // The first code is kept so the final comparison can prove that the resend made the server
        // issue a different one.
        String first = backend.server.verificationCode(INVITED);
        EmailVerificationActivity screen = open(INVITED);
        click(screen.findViewById(R.id.txt_resend_code));
        // Resend first asks for confirmation in a platform AlertDialog; only its positive button
        // sends the request, whose outcome is then a MaterialDialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals("Code Resent",
                ((TextView) awaitMaterialDialog().getCustomView().findViewById(R.id.txt_header)).getText().toString());
        assertNotEquals(first, backend.server.verificationCode(INVITED));
    }

    @Test
    public void repliesWithoutABodyOfferTheResendAgain() throws Exception {
        EmailVerificationActivity screen = open(INVITED);
        // Replies are switched before the verify click, so both the verify call and the resend
        // started from its error dialog come back without bodies.
        TestInternet.answerWithoutBodies();
        ((EditText) screen.findViewById(R.id.txt_pin_entry)).setText(backend.server.verificationCode(INVITED));
        click(screen.findViewById(R.id.btn_verify_code));

        MaterialDialog verifyFailed = awaitMaterialDialog();
        assertEquals("Ooops...", verifyFailed.getTitleView().getText().toString());
        // The negative action of the verify error dialog starts a resend; that fails the same way,
        // so a second, distinct error dialog must appear.
        click(verifyFailed.getActionButton(DialogAction.NEGATIVE));
        MaterialDialog resendFailed = awaitMaterialDialog();
        assertNotSame(verifyFailed, resendFailed);
        assertEquals("Ooops...", resendFailed.getTitleView().getText().toString());
    }

    @Test
    public void leavingTheScreenDropsTheVerification() throws Exception {
        backend.logIn(RuntimeEnvironment.getApplication(), INVITED, "pass1234");
        // The controller is kept so the activity can be torn down while the verify request is
        // still pending.
        ActivityController<EmailVerificationActivity> controller = Robolectric.buildActivity(EmailVerificationActivity.class).setup();
        ((EditText) controller.get().findViewById(R.id.txt_pin_entry)).setText(backend.server.verificationCode(INVITED));
        controller.get().findViewById(R.id.btn_verify_code).performClick();
        controller.pause().stop().destroy();

        MainLooper.idleAWhile();
        // After idling, no MaterialDialog may be the latest dialog, which shows the pending
        // verification did not reach the destroyed screen.
        assertFalse(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
    }

    /**
     * Polls the main looper until the newest dialog is a MaterialDialog that is showing; a
     * dismissed dialog or one of another type keeps it waiting.
     */
    private static MaterialDialog awaitMaterialDialog() throws InterruptedException {
        idleUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog instanceof MaterialDialog && dialog.isShowing();
        });
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Logs the user in on the stub backend before the activity is built, so the screen starts with
     * a session for that email.
     */
    private EmailVerificationActivity open(String email) throws InterruptedException {
        backend.logIn(RuntimeEnvironment.getApplication(), email, "pass1234");
        return Robolectric.buildActivity(EmailVerificationActivity.class).setup().get();
    }

    /**
     * Before submitting, this also checks that the screen shows the email from the session that
     * open created.
     */
    private EmailVerificationActivity verify(String email, String code) throws InterruptedException {
        EmailVerificationActivity screen = open(email);
        assertEquals(email, ((TextView) screen.findViewById(R.id.txt_email_verify)).getText().toString());
        ((EditText) screen.findViewById(R.id.txt_pin_entry)).setText(code);
        click(screen.findViewById(R.id.btn_verify_code));
        return screen;
    }
}
