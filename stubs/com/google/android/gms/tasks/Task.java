// Stand-in for Google Play services Tasks (Task): the outcome of an operation. Every stand-in task is
// already complete when it is handed out; listeners are called on the main thread.
package com.google.android.gms.tasks;

import android.app.Activity;

public abstract class Task<TResult> {
    public abstract boolean isSuccessful();

    /** The result; throws the failure itself when it is of type exceptionType. */
    public abstract <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X;

    public abstract Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener);
}
