// Stand-in for Google Play services Tasks (Tasks): makes already-finished tasks.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class Tasks {
    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Done<TResult>(result, null);
    }

    public static <TResult> Task<TResult> forException(Exception e) {
        return new Done<TResult>(null, e);
    }

    private static final class Done<TResult> extends Task<TResult> {
        private final TResult result;
        private final Exception exception;

        Done(TResult result, Exception exception) {
            this.result = result;
            this.exception = exception;
        }

        @Override
        public boolean isSuccessful() {
            return exception == null;
        }

        @Override
        public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
            if (exception != null) {
                if (exceptionType.isInstance(exception)) {
                    throw exceptionType.cast(exception);
                }
                // Here any other failure becomes an IllegalStateException, while the real Tasks
                // API throws a RuntimeExecutionException.
                throw new IllegalStateException(exception);
            }
            return result;
        }

        /** The listener is dropped if the activity is finishing or gone when the call is due. */
        @Override
        public Task<TResult> addOnCompleteListener(final Activity activity, final OnCompleteListener<TResult> listener) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Skipped only when finishing or destroyed, while the real API removes
                    // activity-scoped listeners at onStop.
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        listener.onComplete(Done.this);
                    }
                }
            });
            return this;
        }
    }
}
