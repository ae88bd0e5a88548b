// Stand-in for Google Play services Tasks (com.google.android.gms.tasks.Task): the result of an
// operation the stand-ins have already finished. Listeners are called on the main thread, as
// Play services does, and never for an activity that is already destroyed.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }

    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (exceptionType.isInstance(exception)) throw exceptionType.cast(exception);
        if (exception != null) throw new RuntimeExecutionException(exception);
        return result;
    }

    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        post(activity, () -> listener.onComplete(this));
        return this;
    }

    public Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<TResult> listener) {
        if (isSuccessful()) post(activity, () -> listener.onSuccess(result));
        return this;
    }

    private static void post(Activity activity, Runnable call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Only a destroyed activity drops the call here; Play services removes activity-scoped
            // listeners once the activity stops.
            if (!activity.isDestroyed()) call.run();
        });
    }

    /** What getResult throws when the task failed with another exception than the one named. */
    public static class RuntimeExecutionException extends RuntimeException {
        RuntimeExecutionException(Throwable cause) {
            super(cause);
        }
    }
}
