/*
 * Stores the value it is resumed with in result, sets the sign bit of label and calls
 * showProgressAndImport with the owning fragment as both receiver and first argument, returning
 * whatever that call returns.
 */
package net.zaldatec.balance_sheet.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the resume state for SettingsFragment.showProgressAndImport and passes itself back into
 * that method.
 */
public final class ImportDatabaseContinuation extends ContinuationImpl {

    public int label;
    public Object result;
    public ActivitySetting.SettingsFragment fragment;
    public final ActivitySetting.SettingsFragment owner;

    public ImportDatabaseContinuation(ActivitySetting.SettingsFragment fragment, Continuation completion) {
        super(completion);
        this.owner = fragment;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit is set; the lower bits of label are left as they were.
        this.label |= Integer.MIN_VALUE;
        Object output = this.owner.showProgressAndImport(this.owner, this);
        return output;
    }
}
