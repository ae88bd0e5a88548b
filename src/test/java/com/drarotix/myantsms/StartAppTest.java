/*
 * Walks the app from its launcher intent. Each started activity is built and set up from the
 * intent it was given, and its shown texts are printed. Its main looper then runs five virtual
 * seconds so that timed starts happen, and the next started intent is taken. The walk ends when
 * nothing more is started or after ten screens, and the simple names collected along the way are
 * compared with the expected chain.
 */
package com.drarotix.myantsms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): runs the app from the manifest's launcher activity as Android would, with the
 * stand-in backend on 127.0.0.1, and follows each activity the app starts, printing the screen's class
 * and its visible texts. It plays the host's part only.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    @Rule public final TestBackend backend = new TestBackend();

    @Test
    public void launcherOpensSplashThenLanding() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent next = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        List<String> screens = new ArrayList<>();
        for (int i = 0; next != null && i < 10; i++) {
            // The class is resolved from the intent's component name. asSubclass throws
            // ClassCastException if that class is not an Activity.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            screens.add(activity.getClass().getSimpleName());
            System.out.println("== " + activity.getClass().getName());
            printTexts(activity.getWindow().getDecorView());
            // Five virtual seconds let timed posts, such as the splash delay, run before the next
            // started activity is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("[SplashActivity, LandingActivity]", screens.toString());
    }

    private static void printTexts(View view) {
        // Hidden views and everything under them are skipped, and empty texts are left out, so
        // only text that is on screen is printed.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
