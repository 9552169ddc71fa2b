package net.zaldatec.balance_sheet.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the resume state for SettingsFragment.showProgressAndExport. It passes null as that method's
 * middle argument, along with itself.
 */
public final class ExportCsvContinuation  extends ContinuationImpl {

    public int label;
    public Object result;
    public ActivitySetting.SettingsFragment fragment;
    public final ActivitySetting.SettingsFragment owner;

    public ExportCsvContinuation(ActivitySetting.SettingsFragment fragment, Continuation completion) {
        super(completion);
        this.owner = fragment;
    }

    @Override
    public final Object invokeSuspend(Object argument) {
        this.result = argument;
        // Sets only the sign bit and keeps the lower bits, so a label of 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.owner.showProgressAndExport(this.owner, null, this);
    }
}
