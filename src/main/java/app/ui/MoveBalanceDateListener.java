/*
 * Moves the rows of the day the BalanceFragment shows to the date chosen in the picker. If the
 * date differs, one transaction deletes any rows already on the target date, copies the current
 * day's rows to it, and deletes the originals. The new year, month and day are then posted to the
 * parent under the fragment's tag, and the menu dialog closes. Choosing the day already shown does
 * nothing and leaves the dialog open.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.DatePicker;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.FragmentManager;
import data.AppDatabase;
import app.util.AppActions;

public final class MoveBalanceDateListener implements DatePickerDialog.OnDateSetListener {
    public final BalanceFragment fragment;
    public final InfoDialog dialog;

    public MoveBalanceDateListener(BalanceFragment fragment, InfoDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onDateSet(final DatePicker datePicker, final int year, final int month, final int day) {
        final BalanceFragment owner = this.fragment;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        final Dialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(dialog, "this$1");
        // Any difference in year, month or day counts as a new date. The month is in DatePicker's
        // zero-based form, the same form as the fragment month that seeds the picker.
        if (year != owner.year || month != owner.month || day != owner.day) {
            // Replace the rows of the chosen date with those of the current date, then drop the originals
            SQLiteDatabase database = null;
            try {
                try {
                    final AppActions helper = AppDatabase.Companion;
                    final androidx.fragment.app.FragmentActivity activity = owner.activity;
                    if (activity == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                        throw null;
                    }
                    database = helper.getInstance(activity).getWritableDatabase();
                    // Nothing is committed unless setTransactionSuccessful is reached, so a
                    // failure at any step leaves both dates as they were.
                    database.beginTransactionNonExclusive();
                    String[] targetDate = { String.valueOf(year), String.valueOf(month), String.valueOf(day) };
                    // The target day is cleared first, so its old rows are replaced rather than
                    // mixed with the copied ones.
                    database.delete("T_BALANCE", "year = ? AND month = ? AND day = ?", targetDate);
                    final StringBuilder sb = new StringBuilder();
                    sb.append(" INSERT INTO T_BALANCE ( year, month, day, item, tousi, kaisy, syusi, memo ) SELECT ");
                    sb.append(year);
                    sb.append(",");
                    sb.append(month);
                    sb.append(",");
                    sb.append(day);
                    sb.append(", item, tousi, kaisy, syusi, memo FROM T_BALANCE WHERE year = ");
                    sb.append(owner.year);
                    sb.append(" AND   month = ");
                    sb.append(owner.month);
                    sb.append(" AND   day = ");
                    sb.append(owner.day);
                    // The INSERT ... SELECT copies item, tousi, kaisy, syusi and memo from each
                    // source row and gives the copies the new year, month and day. Columns not
                    // listed get their defaults.
                    database.execSQL(sb.toString());
                    final String[] sourceDate = { String.valueOf(owner.year), String.valueOf(owner.month), String.valueOf(owner.day) };
                    // The source rows are removed only after the copy, inside the same
                    // transaction.
                    database.delete("T_BALANCE", "year = ? AND month = ? AND day = ?", sourceDate);
                    database.setTransactionSuccessful();
                }
                catch (Exception ex) {
                    final androidx.fragment.app.FragmentActivity errorActivity = owner.activity;
                    if (errorActivity == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                        throw null;
                    }
                    // After a failure is reported, the code still goes on to post the new date and
                    // close the dialog.
                    AppActions.reportError(errorActivity, ex);
                }
            }
            finally {
                // database stays null if the failure happened before the database was
                // opened.
                AppActions.endTransactionQuietly(database);
            }
            final String requestKey = owner.getTag();
            if (requestKey != null) {
                final FragmentManager manager = owner.getParentFragmentManager();
                final Bundle bundle = new Bundle();
                bundle.putInt("year", year);
                bundle.putInt("month", month);
                bundle.putInt("day", day);
                manager.setFragmentResult(requestKey, bundle);
            }
            dialog.dismiss();
        }
    }
}
