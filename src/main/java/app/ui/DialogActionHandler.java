package app.ui;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MenuItem;

import com.google.api.client.util.y_2;

import alert.LifecycleDialog;
import app.archive.AppActions;
import app.archive.BundleUtils;
import database.AppDatabase;
import launcher.CoroutineLauncher;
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
                y_2.r(activity, "this$0");
                y_2.r(menuItem, "$item");
                // Opens the picker chosen by the id of the menu item that raised the dialog.
                ActivityBackupRestore.launchDocumentPicker(menuItem.getItemId());
                return;
            case 1:
                BalanceFragment balanceFragment = (BalanceFragment) fragment;
                DataBalance data = (DataBalance) arg;
                y_2.r(balanceFragment, "this$0");
                y_2.r(data, "$data");
                int no = data.getRecno();
                int i2 = BalanceFragment.DEFAULT_POSITION;
                SQLiteDatabase sQLiteDatabase = null;
                // sQLiteDatabase stays null if opening fails, and the finally block then receives
                // null.
                try {
                    AppActions databaseCompanion = AppDatabase.companion;
                    androidx.fragment.app.x_2 activity2 = balanceFragment.mActivity;
                    if (activity2 == null) {
                        y_2.P("mActivity");
                        throw null;
                    }
                    sQLiteDatabase = databaseCompanion.getInstance(activity2).getWritableDatabase();
                    sQLiteDatabase.beginTransactionNonExclusive();
                    // The table row and the list entry are removed in the same transaction. If
                    // either throws, the error is reported and the transaction is never marked
                    // successful.
                    sQLiteDatabase.delete("T_BALANCE", "recno = ?", new String[]{String.valueOf(no)});
                    DetailAdapter detailAdapter = balanceFragment.mAdapter;
                    if (detailAdapter == null) {
                        y_2.P("mAdapter");
                        throw null;
                    }
                    // The stored position must still point at the row being deleted, or list and
                    // table fall out of step.
                    int i4 = balanceFragment.position;
                    detailAdapter.items.remove(i4);
                    detailAdapter.observable.notifyItemRangeRemoved(i4, 1);
                    sQLiteDatabase.setTransactionSuccessful();
                } catch (Exception exception) {
                    androidx.fragment.app.x_2 activity3 = balanceFragment.mActivity;
                    if (activity3 == null) {
                        y_2.P("mActivity");
                        throw null;
                    }
                    AppActions.reportError(activity3, exception);
                } finally {
                    AppActions.endTransactionQuietly(sQLiteDatabase);
                }
                // The summary reload and the notice below run even after a failed delete.
                balanceFragment.loadSummary();
                String str = balanceFragment.H;
                if (str != null) {
                    // When H is set, an empty Bundle is sent with H as the key.
                    balanceFragment.n().X(new Bundle(), str);
                }
                return;
            default:
                LifecycleDialog receiver = (LifecycleDialog) fragment;
                HolidayFragment fragment2 = (HolidayFragment) arg;
                int i3 = HolidayFragment.DEFAULT_FLAGS;
                y_2.r(receiver, "$this_apply");
                y_2.r(fragment2, "this$0");
                // The task runs in the dialog's lifecycle scope, not the fragment's.
                CoroutineLauncher.launch(BundleUtils.getLifecycleScope(receiver), null, new DialogTask(fragment2, null), 3);
                return;
        }
    }
}
