/*
 * Checks the landing screen's navigation and its help dialogs with Robolectric alone, without
 * backend or network rules. clickOn builds a fresh LandingActivity for each button and returns the
 * class of the activity that button started. The help test walks two MaterialDialogs back and
 * forth, then follows the share image.
 */
package com.drarotix.myantsms.activities.registration;

import static com.drarotix.myantsms.TestInternet.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.drarotix.myantsms.R;
import com.drarotix.myantsms.activities.tour.TourActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LandingActivityTest {

    @Test
    public void buttonsOpenSignUpLogInAndTheTour() throws Exception {
        assertEquals(SignUpActivity.class.getName(), clickOn(R.id.link_signup));
        assertEquals(LoginActivity.class.getName(), clickOn(R.id.link_login));
        assertEquals(TourActivity.class.getName(), clickOn(R.id.btn_tour));

        TourActivity tour = Robolectric.buildActivity(TourActivity.class).setup().get();
        // One next click per tour title should carry the tour to its end: it must not be finishing
        // before any click, and must be finishing after the last one.
        for (int page = 0; page < tour.getResources().getStringArray(R.array.tour_titles).length; page++) {
            assertFalse(tour.isFinishing());
            click(tour.findViewById(R.id.btn_tour_next));
        }
        assertTrue(tour.isFinishing());
    }

    @Test
    public void helpShowsItsTwoPages() throws Exception {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        click(landing.findViewById(R.id.link_help));
        // The help link shows the first page, and its back button swaps it for the second page.
        MaterialDialog one = (MaterialDialog) ShadowDialog.getLatestDialog();

        click(one.getCustomView().findViewById(R.id.btn_help_one_back));
        MaterialDialog two = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(two != one && two.isShowing() && !one.isShowing());

        click(two.getCustomView().findViewById(R.id.btn_help_two_back));
        // The second page's back button brings the first page back, so the two pages toggle rather
        // than close.
        assertTrue(one.isShowing() && !two.isShowing());

        click(two.getCustomView().findViewById(R.id.img_my_antsms));
        // The image on the second page launches a chooser intent rather than a named activity.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(landing).getNextStartedActivity().getAction());
    }

    /**
     * A new activity for each call keeps the started intents apart, so getNextStartedActivity
     * returns only this click's target.
     */
    private String clickOn(int id) {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        click(landing.findViewById(id));
        return shadowOf(landing).getNextStartedActivity().getComponent().getClassName();
    }
}
