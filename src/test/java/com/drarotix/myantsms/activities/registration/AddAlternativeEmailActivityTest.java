/*
 * Covers AddAlternativeEmailActivity. It shows the signed-in user's primary address, saves an
 * alternative one on backend.server and opens EmailVerificationActivity with that address. When
 * replies come without bodies it shows the "Ooops..." dialog instead. When the screen is destroyed
 * before the reply, it starts nothing.
 */
package com.drarotix.myantsms.activities.registration;

import static com.drarotix.myantsms.TestInternet.click;
import static com.drarotix.myantsms.MainLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drarotix.myantsms.MainLooper;
import com.drarotix.myantsms.R;
import com.drarotix.myantsms.TestBackend;
import com.drarotix.myantsms.TestInternet;
import com.drarotix.myantsms.data.remote.AntsmsClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AddAlternativeEmailActivityTest {

    @Rule
    public final TestBackend backend = new TestBackend();
    @Rule
    public final TestInternet internet = new TestInternet();

    @Test
    public void addsTheAlternativeEmailAndOpensItsVerification() throws Exception {
        backend.logIn(RuntimeEnvironment.getApplication());
        AddAlternativeEmailActivity screen = Robolectric.buildActivity(AddAlternativeEmailActivity.class).setup().get();
        assertEquals(TestBackend.EMAIL, ((TextView) screen.findViewById(R.id.txt_email_primary)).getText().toString());

        ((EditText) screen.findViewById(R.id.input_alternative_email)).setText("sam@home.test");
        click(screen.findViewById(R.id.btn_save_alternative_mail));

        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity on the
        // next line can still take it.
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(EmailVerificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("sam@home.test", next.getStringExtra("email"));
        assertEquals("sam@home.test", backend.server.alternativeEmail(TestBackend.EMAIL));
    }

    @Test
    public void aReplyWithoutTheMailShowsTheRetryDialog() throws Exception {
        backend.logIn(RuntimeEnvironment.getApplication());
        // The client singleton is dropped after the change, so the screen builds a new one that
        // gets body-less replies.
        TestInternet.answerWithoutBodies();
        AntsmsClient.deleteAntsmsInstance();
        AddAlternativeEmailActivity screen = Robolectric.buildActivity(AddAlternativeEmailActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.input_alternative_email)).setText("sam@home.test");
        click(screen.findViewById(R.id.btn_save_alternative_mail));

        // Waits until the latest dialog is a MaterialDialog, the kind the retry dialog is, before
        // reading its title.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals("Ooops...", ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
    }

    @Test
    public void leavingTheScreenDropsTheReply() throws Exception {
        backend.logIn(RuntimeEnvironment.getApplication());
        ActivityController<AddAlternativeEmailActivity> controller = Robolectric.buildActivity(AddAlternativeEmailActivity.class).setup();
        AddAlternativeEmailActivity screen = controller.get();
        ((EditText) screen.findViewById(R.id.input_alternative_email)).setText("sam@home.test");
        // performClick without idling sends the request, but no reply is handled on the main
        // looper before the screen is destroyed.
        screen.findViewById(R.id.btn_save_alternative_mail).performClick();
        controller.pause().stop().destroy();

        // idleAWhile gives the reply time to arrive. A started activity afterwards would mean the
        // reply still reached the destroyed screen.
        MainLooper.idleAWhile();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
