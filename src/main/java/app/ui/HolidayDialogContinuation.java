/*
 * Holds suspend state for HolidayFragment.loadWithProgress, keeping the label and last result
 * between suspensions; each resume calls loadWithProgress again with this object so it continues
 * at label.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class HolidayDialogContinuation extends ContinuationImpl {
    public HolidayFragment savedFragment;

    public Object result;

    public final HolidayFragment fragment;

    public int label;

    public HolidayDialogContinuation(HolidayFragment holidayFragment, Continuation completion) {
        super(completion);
        this.fragment = holidayFragment;
    }

    @Override
    public final Object invokeSuspend(Object param1Obj) {
        this.result = param1Obj;
        // sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        return this.fragment.loadWithProgress(this);
    }
}
