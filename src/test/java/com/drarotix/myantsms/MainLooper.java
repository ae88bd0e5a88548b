/*
 * Test helpers that alternate a short real sleep, which lets background threads finish, with
 * draining the paused Robolectric main looper so that the results those threads posted get
 * delivered.
 */
package com.drarotix.myantsms;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a screen's requests (io thread, results on main) have come back. */
public final class MainLooper {
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The loop runs at most 500 rounds of 10 ms, about five seconds, before the final
        // assertion fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Runs the main looper for half a second, for answers that must not arrive. */
    public static void idleAWhile() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
