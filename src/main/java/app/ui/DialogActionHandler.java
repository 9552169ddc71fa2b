/*
 * Dialog button listener that runs one of three actions, chosen by mode, on a target and argument
 * fixed at construction. Mode 0 starts a document picker for a menu item. Mode 1 deletes a balance
 * record in a database transaction, drops its row from the fragment's adapter, reloads the summary
 * and sends a fragment result. Any other mode launches a coroutine task for the holiday fragment.
 * The target and argument are cast to different types in each branch, so the constructor's
 * arguments must match the mode or onClick throws ClassCastException.
 */
package app.ui;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import app.util.AppActions;
import data.AppDatabase;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import net.zaldatec.balance_sheet.model.DataBalance;
import net.zaldatec.balance_sheet.ui.ActivityBackupRestore;

public final class DialogActionHandler implements DialogInterface.OnClickListener {
    /**
     * Picks the branch in onClick. Only 0 and 1 are matched explicitly; every other value takes
     * the holiday task.
     */
    public final int mode;
    public final Object target;

    public final Object argument;

    public DialogActionHandler(Object target, int mode, Object argument) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int mode = this.mode;
        Object arg = this.argument;
        Object target = this.target;
        switch (mode) {
            case 0:
                ActivityBackupRestore activity = (ActivityBackupRestore) target;
                MenuItem menuItem = (MenuItem) arg;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(menuItem, "$item");
                // The activity is only checked for null here, because launchDocumentPicker is
                // called on the class. It receives the id of the menu item that opened the dialog.
                ActivityBackupRestore.launchDocumentPicker(menuItem.getItemId());
                return;
            case 1:
                BalanceFragment balanceFragment = (BalanceFragment) target;
                DataBalance data = (DataBalance) arg;
                Intrinsics.checkNotNullParameter(balanceFragment, "this$0");
                Intrinsics.checkNotNullParameter(data, "$data");
                // recno picks the row to delete and becomes the single ? argument, for example
                // recno 42 gives the argument "42".
                int recno = data.getRecno();
                SQLiteDatabase database = null;
                // database stays null if opening fails, and the finally block then receives
                // null.
                try {
                    AppActions databaseCompanion = AppDatabase.Companion;
                    FragmentActivity databaseActivity = balanceFragment.activity;
                    if (databaseActivity == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                        throw null;
                    }
                    database = databaseCompanion.getInstance(databaseActivity).getWritableDatabase();
                    // The delete and the adapter removal share one transaction.
                    // setTransactionSuccessful is reached only if both finish, so an exception in
                    // either leaves the transaction unmarked when it is ended in the finally
                    // block.
                    database.beginTransactionNonExclusive();
                    database.delete("T_BALANCE", "recno = ?", new String[]{String.valueOf(recno)});
                    RowTypeAdapter detailAdapter = balanceFragment.adapter;
                    if (detailAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                    int position = balanceFragment.position;
                    // position is the row index stored on the fragment. Removing that one item and
                    // then notifying a range of one keeps the adapter's view in step with its
                    // list.
                    detailAdapter.items.remove(position);
                    detailAdapter.notifyItemRangeRemoved(position, 1);
                    database.setTransactionSuccessful();
                } catch (Exception exception) {
                    FragmentActivity errorActivity = balanceFragment.activity;
                    if (errorActivity == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                        throw null;
                    }
                    // The error is reported and not rethrown, so the summary reload and the
                    // fragment result below still run after a failed delete.
                    AppActions.reportError(errorActivity, exception);
                } finally {
                    AppActions.endTransactionQuietly(database);
                }
                // Runs after the transaction has ended, whether or not the delete succeeded.
                balanceFragment.loadSummary();
                String requestKey = balanceFragment.getTag();
                if (requestKey != null) {
                    // When the tag is set, an empty Bundle is sent with the tag as the key.
                    balanceFragment.getParentFragmentManager().setFragmentResult(requestKey, new Bundle());
                }
                return;
            default:
                // Here the target is the dialog and the argument is the fragment, the reverse of
                // the order used in mode 1.
                AlertDialog alertDialog = (AlertDialog) target;
                HolidayFragment holidayFragment = (HolidayFragment) arg;
                Intrinsics.checkNotNullParameter(alertDialog, "$this_apply");
                Intrinsics.checkNotNullParameter(holidayFragment, "this$0");
                // The task runs in the fragment's lifecycle scope.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(holidayFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DialogTask(holidayFragment));
                return;
        }
    }
}
