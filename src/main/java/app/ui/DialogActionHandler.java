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

/**
 * One click listener for three dialogs. The types of target and argument depend on mode, and a
 * mismatch fails the casts.
 */
public final class DialogActionHandler implements DialogInterface.OnClickListener {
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
        int i = this.mode;
        Object arg = this.argument;
        Object fragment = this.target;
        switch (i) {
            case 0:
                ActivityBackupRestore activity = (ActivityBackupRestore) fragment;
                MenuItem menuItem = (MenuItem) arg;
                AppActions companion = ActivityBackupRestore.companion;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(menuItem, "$item");
                // Opens the picker chosen by the id of the menu item that raised the dialog.
                ActivityBackupRestore.launchDocumentPicker(menuItem.getItemId());
                return;
            case 1:
                BalanceFragment balanceFragment = (BalanceFragment) fragment;
                DataBalance data = (DataBalance) arg;
                Intrinsics.checkNotNullParameter(balanceFragment, "this$0");
                Intrinsics.checkNotNullParameter(data, "$data");
                int no = data.getRecno();
                int i2 = BalanceFragment.DEFAULT_POSITION;
                SQLiteDatabase sQLiteDatabase = null;
                // sQLiteDatabase stays null if opening fails, and the finally block then receives
                // null.
                try {
                    AppActions databaseCompanion = AppDatabase.Companion;
                    FragmentActivity activity2 = balanceFragment.activity;
                    if (activity2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                        throw null;
                    }
                    sQLiteDatabase = databaseCompanion.getInstance(activity2).getWritableDatabase();
                    sQLiteDatabase.beginTransactionNonExclusive();
                    // The table row and the list entry are removed in the same transaction. If
                    // either throws, the error is reported and the transaction is never marked
                    // successful.
                    sQLiteDatabase.delete("T_BALANCE", "recno = ?", new String[]{String.valueOf(no)});
                    RowTypeAdapter detailAdapter = balanceFragment.adapter;
                    if (detailAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                    // The stored position must still point at the row being deleted, or list and
                    // table fall out of step.
                    int i4 = balanceFragment.position;
                    detailAdapter.items.remove(i4);
                    detailAdapter.notifyItemRangeRemoved(i4, 1);
                    sQLiteDatabase.setTransactionSuccessful();
                } catch (Exception exception) {
                    FragmentActivity activity3 = balanceFragment.activity;
                    if (activity3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                        throw null;
                    }
                    AppActions.reportError(activity3, exception);
                } finally {
                    AppActions.endTransactionQuietly(sQLiteDatabase);
                }
                // The summary reload and the notice below run even after a failed delete.
                balanceFragment.loadSummary();
                String str = balanceFragment.getTag();
                if (str != null) {
                    // When H is set, an empty Bundle is sent with H as the key.
                    balanceFragment.getParentFragmentManager().setFragmentResult(str, new Bundle());
                }
                return;
            default:
                AlertDialog receiver = (AlertDialog) fragment;
                HolidayFragment fragment2 = (HolidayFragment) arg;
                int i3 = HolidayFragment.DEFAULT_FLAGS;
                Intrinsics.checkNotNullParameter(receiver, "$this_apply");
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                // The task runs in the dialog's lifecycle scope, not the fragment's.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DialogTask(fragment2));
                return;
        }
    }
}
