package net.zaldatec.balance_sheet.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BackupRestoreContinuation extends ContinuationImpl {
  public Object result;
  public int label;
  public ActivityBackupRestore.BackupRestoreFragment step;
  public final ActivityBackupRestore.BackupRestoreFragment owner;

  public BackupRestoreContinuation(ActivityBackupRestore.BackupRestoreFragment owner, Continuation completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // Setting the sign bit on label tells connectDrive it is resuming this continuation and should
    // reuse it rather than start over.
    this.label |= Integer.MIN_VALUE;
    return this.owner.connectDrive(this);
  }
}
