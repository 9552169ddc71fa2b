package net.zaldatec.balance_sheet.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BackupToDriveContinuation extends ContinuationImpl {
  public Object result;
  public int label;
  public ActivityBackupRestore.BackupRestoreFragment fragment;
  public final ActivityBackupRestore.BackupRestoreFragment owner;

  public BackupToDriveContinuation(ActivityBackupRestore.BackupRestoreFragment owner, Continuation completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // Setting the sign bit on label tells backupToDrive it is resuming this continuation and should
    // reuse it rather than start over.
    this.label |= Integer.MIN_VALUE;
    return this.owner.backupToDrive(this);
  }
}
