package app.archive;

import android.content.Intent;

import app.coroutine.context.EmptyContext;
import async.AsyncResult;
import errors.ContextOpsKt;
import listeners.CompleteListener;
import listeners.FailureListener;
import listeners.ListenerEntry;
import listeners.SuccessListener;
import threadcontext.BoundedDispatcher;

/**
 * What payload and owner hold depends on kind; the two constructors take the same fields in a
 * different order.
 */
public final class DispatchTask implements Runnable {
    public final int kind;
    public Object payload;
    public final Object owner;

    public DispatchTask(Object payload, int kind, Object owner) {
        this.kind = kind;
        this.payload = payload;
        this.owner = owner;
    }

    public DispatchTask(Object owner, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    private void deliverResult() {
        // The listener is checked and called under the entry's lock, so one cleared under that
        // lock is never called afterwards.
        synchronized (((ListenerEntry) owner).lock) {
            if (((ListenerEntry) owner).listener != null) {
                ((SuccessListener) ((ListenerEntry) owner).listener).onSuccess(((AsyncResult) payload).getResult());
            }
        }
    }

    private void deliverError() {
        synchronized (((ListenerEntry) owner).lock) {
            if (((ListenerEntry) owner).listener != null) {
                ((FailureListener) ((ListenerEntry) owner).listener).onFailure(((AsyncResult) payload).getException());
            }
        }
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ((IntentReceiver) payload).callback.handle((Intent) this.owner);
                return;
            case 1:
                ProgressReporter progressReporter = (ProgressReporter) payload;
                ProgressEvent progressEvent = (ProgressEvent) owner;
                // getClass() forces a NullPointerException on a null reporter before its listener
                // is touched.
                progressReporter.getClass();
                progressReporter.listener.onUpdate(progressEvent.status, progressEvent.value, (String) progressEvent.name);
                return;
            case 2:
                ErrorReporter errorReporter = (ErrorReporter) payload;
                ErrorEvent errorEvent = (ErrorEvent) owner;
                errorReporter.getClass();
                errorReporter.listener.onUpdate(errorEvent.status, errorEvent.value, (String) errorEvent.name);
                return;
            case 3:
                synchronized (((ListenerEntry) owner).lock) {
                    if (((ListenerEntry) owner).listener != null) {
                        ((CompleteListener) ((ListenerEntry) owner).listener).onComplete((AsyncResult) payload);
                    }
                }
                return;
            case 4:
                deliverResult();
                return;
            case 5:
                deliverError();
                return;
            default:
                // Here payload is a Runnable and owner the BoundedDispatcher; a task's exception
                // goes to the handler, so later tasks still run.
                int i10 = 0;
                BoundedDispatcher dispatcher;
                // After 16 tasks in a row, hand the rest back to the underlying dispatcher if it wants it
                do {
                    try {
                        ((Runnable) payload).run();
                    } catch (Throwable th2) {
                        ContextOpsKt.handleException(EmptyContext.INSTANCE, th2);
                    }
                    dispatcher = (BoundedDispatcher) owner;
                    Runnable runnable = dispatcher.nextTask();
                    if (runnable == null) {
                        return;
                    }
                    // This task object is reused for the next runnable, so dispatching it later
                    // resumes with a task not yet run.
                    payload = runnable;
                } while (++i10 < 16 || !dispatcher.delegate.needsDispatch());
                dispatcher.delegate.dispatch(dispatcher, this);
                return;
        }
    }
}
