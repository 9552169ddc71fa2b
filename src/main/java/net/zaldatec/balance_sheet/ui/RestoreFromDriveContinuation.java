/*
 * Stores the value it is resumed with in result, sets the sign bit of label and calls
 * restoreFromDrive on the owning fragment with itself, returning whatever that call returns.
 */
package net.zaldatec.balance_sheet.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the resume state for BackupRestoreFragment.restoreFromDrive and passes itself back into
 * that method.
 */
public final class RestoreFromDriveContinuation extends ContinuationImpl {

    public int label;
    public Object result;
    public ActivityBackupRestore.BackupRestoreFragment fragment;
    public final ActivityBackupRestore.BackupRestoreFragment owner;

    public RestoreFromDriveContinuation(ActivityBackupRestore.BackupRestoreFragment fragment, Continuation completion) {
        super(completion);
        this.owner = fragment;
    }

    @Override
    public final Object invokeSuspend(Object argument) {
        this.result = argument;
        // Only the sign bit is set; the lower bits of label are left as they were.
        this.label |= Integer.MIN_VALUE;
        return this.owner.restoreFromDrive(this);
    }
}
