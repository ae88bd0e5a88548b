/*
 * Covers the sign-up screen against the stub backend. A valid email creates an unverified account,
 * stores the session and opens email verification. An invalid email stays on the form with a field
 * error, and the token-less and torn-down flows start nothing. signUp waits for the private
 * isConnected field before typing, like LoginActivityTest's fillIn. signedUp polls the server for
 * the new user so a test can act between the account's creation and the login that follows it.
 */
package com.drarotix.myantsms.activities.registration;

import static com.drarotix.myantsms.TestInternet.click;
import static com.drarotix.myantsms.TestInternet.nextScreen;
import static com.drarotix.myantsms.MainLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.drarotix.myantsms.MainLooper;
import com.drarotix.myantsms.R;
import com.drarotix.myantsms.TestBackend;
import com.drarotix.myantsms.TestInternet;
import com.drarotix.myantsms.utils.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    @Rule
    public final TestBackend backend = new TestBackend();
    @Rule
    public final TestInternet internet = new TestInternet();

    @Test
    public void newAccountIsCreatedLoggedInAndSentToEmailVerification() throws Exception {
        SignUpActivity signUp = signUp("jo@acme.test");

        assertEquals(EmailVerificationActivity.class.getName(), nextScreen(signUp));
        // Sign-up leaves the account inactive until its code is verified.
        assertFalse(backend.server.activated("jo@acme.test"));
        assertEquals("jo@acme.test", PreferenceUtils.getUserLoggedIn(signUp).getData().getEmail());
        assertNotNull(PreferenceUtils.getAntsmsLoggedInUser(signUp));
    }

    @Test
    public void invalidEmailShowsTheFieldError() throws Exception {
        SignUpActivity signUp = signUp("jo@");

        // A malformed address is caught on the form, so no screen is opened.
        assertEquals(signUp.getString(R.string.error_email), ((EditText) signUp.findViewById(R.id.input_email)).getError().toString());
        assertEquals(null, shadowOf(signUp).getNextStartedActivity());
    }

    @Test
    public void aLaterNetworkDoesNotSendTheSignUpAgain() throws Exception {
        SignUpActivity signUp = signUp("jo@acme.test");
        assertEquals(EmailVerificationActivity.class.getName(), nextScreen(signUp));

        ConnectivityManager manager = (ConnectivityManager) signUp.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks a mobile network as active and then calls every registered callback's onAvailable
        // directly. The email field must stay free of errors afterwards.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            callback.onAvailable(manager.getActiveNetwork());
        }
        MainLooper.idleAWhile();
        assertNull(((EditText) signUp.findViewById(R.id.input_email)).getError());
    }

    @Test
    public void aLoginReplyWithoutATokenEndsInAToast() throws Exception {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        idleUntil(() -> ReflectionHelpers.getField(signUp, "isConnected") != null);
        ((EditText) signUp.findViewById(R.id.input_email)).setText("jo@acme.test");
        ((EditText) signUp.findViewById(R.id.input_password)).setText("pass1234");
        signUp.findViewById(R.id.btn_signup).performClick();
        // The wait lasts at most 500 sleeps of 10 ms, until the server holds the new user. The
        // replies are switched only then, so the sign-up succeeds and the login after it gets an
        // empty reply.
        for (int i = 0; i < 500 && !signedUp("jo@acme.test"); i++) Thread.sleep(10); // the main looper stays paused
        TestInternet.answerWithoutBodies();

        idleUntil(() -> ShadowToast.shownToastCount() > 0);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // The missing token ends in a toast, and nothing is opened.
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }

    @Test
    public void leavingTheScreenDropsTheSignUp() throws Exception {
        ActivityController<SignUpActivity> controller = Robolectric.buildActivity(SignUpActivity.class).setup();
        SignUpActivity signUp = controller.get();
        idleUntil(() -> ReflectionHelpers.getField(signUp, "isConnected") != null);
        ((EditText) signUp.findViewById(R.id.input_email)).setText("jo@acme.test");
        ((EditText) signUp.findViewById(R.id.input_password)).setText("pass1234");
        signUp.findViewById(R.id.btn_signup).performClick();
        // The activity is torn down while the sign-up is pending; once idle, no next screen may
        // start.
        controller.pause().stop().destroy();

        MainLooper.idleAWhile();
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }

    /**
     * The server's userId throws IllegalArgumentException for an unknown email, which is read as
     * not signed up yet.
     */
    private boolean signedUp(String email) {
        try {
            return backend.server.userId(email) != null;
        } catch (IllegalArgumentException none) {
            return false;
        }
    }

    /**
     * Every account created here uses the password pass1234; only the email varies between tests.
     */
    private SignUpActivity signUp(String email) throws InterruptedException {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        idleUntil(() -> ReflectionHelpers.getField(signUp, "isConnected") != null);
        ((EditText) signUp.findViewById(R.id.input_email)).setText(email);
        ((EditText) signUp.findViewById(R.id.input_password)).setText("pass1234");
        click(signUp.findViewById(R.id.btn_signup));
        return signUp;
    }
}
