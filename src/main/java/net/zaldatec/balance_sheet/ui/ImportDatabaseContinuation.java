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
    public ActivitySetting.SettingsFragment activity;
    public final ActivitySetting.SettingsFragment settingsFragment;

    public ImportDatabaseContinuation(ActivitySetting.SettingsFragment mActivity, Continuation mContinuation) {
        super(mContinuation);
        this.settingsFragment = mActivity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets only the sign bit and keeps the lower bits, so a label of 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        Object output = this.settingsFragment.showProgressAndImport(this.settingsFragment, this);
        return output;
    }
}
