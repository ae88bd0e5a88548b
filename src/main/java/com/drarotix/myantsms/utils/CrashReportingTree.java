/*
 * Supplies the Timber tree planted for release builds, which filters by priority before writing to
 * the platform log.
 */
package com.drarotix.myantsms.utils;

import android.util.Log;

import androidx.annotation.NonNull;

import timber.log.Timber;

/**
 * Timber tree for release builds: drops verbose and debug logs and writes the rest to the log.
 * Timber has already appended the stack trace of {@code t} to the message.
 */
public class CrashReportingTree extends Timber.Tree {

    @Override
    protected void log(int priority, String tag, @NonNull String message, Throwable t) {
        // Info, warning, error and assert messages go on to the log.
        if (priority == Log.VERBOSE || priority == Log.DEBUG) {
            return;
        }
        // Messages logged without a tag share the "MyAntsms" tag, so they can be filtered
        // together.
        Log.println(priority, tag == null ? "MyAntsms" : tag, message);
    }
}
