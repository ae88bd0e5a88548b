/*
 * Checks that requesting a password reset reaches the stub server and that the confirmation alert
 * leads back to login. The test types the default account's email, clicks the request button and
 * waits for the REGISTRATION_ALERT fragment. It then confirms the server holds a reset token for
 * that email, and finally clicks the alert's OK button.
 */
package com.drarotix.myantsms.activities.registration;

import static com.drarotix.myantsms.TestInternet.click;
import static com.drarotix.myantsms.TestInternet.nextScreen;
import static com.drarotix.myantsms.MainLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.TestBackend;
import com.drarotix.myantsms.dialogs.Registration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestPasswordResetActivityTest {

    @Rule
    public final TestBackend backend = new TestBackend();

    @Test
    public void asksTheServerForAResetAndLeadsBackToLogin() throws Exception {
        RequestPasswordResetActivity screen = Robolectric.buildActivity(RequestPasswordResetActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.input_email)).setText(TestBackend.EMAIL);
        click(screen.findViewById(R.id.btn_request_reset));

        // The alert fragment is added only after the server replies, so its presence marks the
        // request as done and makes the token check meaningful.
        idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag(Registration.REGISTRATION_ALERT) != null);
        assertNotNull(backend.server.resetToken(TestBackend.EMAIL));

        DialogFragment alert = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(Registration.REGISTRATION_ALERT);
        // The OK button is in the dialog fragment's own view, not the activity's, so it is looked
        // up there.
        click(alert.getView().findViewById(R.id.btnOk));
        assertEquals(LoginActivity.class.getName(), nextScreen(screen));
    }
}
