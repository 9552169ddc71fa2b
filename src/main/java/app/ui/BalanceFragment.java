/*
 * Shows one day's balance in a dialog. onCreateDialog reads year, month, day and a parcelable row
 * list from the arguments, builds the row adapter and an activity-result launcher, and returns an
 * InfoDialog whose onCreate assigns the view fields of this fragment. loadSummary sums that day's
 * T_BALANCE rows into three text views and toggles the manage button. openEdit starts ActivityEdit
 * through the launcher for a chosen record. The view fields stay null until the dialog's onCreate
 * assigns them, so loadSummary only fills them after that.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.util.AppActions;
import data.AppDatabase;
import app.util.BalanceUtils;
import net.zaldatec.balance_sheet.model.DataBalance;
import net.zaldatec.balance_sheet.ui.ActivityCalendar;
import net.zaldatec.balance_sheet.ui.ActivityEdit;

public final class BalanceFragment extends DialogFragment {

    /**
     * Built in onCreateDialog only when the arguments carry a list; the dialog's onCreate throws
     * if it is still null.
     */
    public RowTypeAdapter adapter;
    /**
     * Registered in onCreateDialog with BalanceEditResultCallback; openEdit throws if it runs
     * before that.
     */
    public ActivityResultLauncher<Intent> editLauncher;
    /**
     * Assigned by InfoDialog.onCreate; loadSummary shows it only when the day has rows.
     */
    public ImageButton manageButton;
    public TextView tousiText;
    public TextView kaisyText;
    public TextView syusiText;
    /**
     * Host activity taken from requireActivity(); openEdit casts it to ActivityCalendar.
     */
    public FragmentActivity activity;
    public int day;
    public int month;
    /**
     * Kept across recreation through the "position" key of the saved state.
     */
    public int position;
    public int year;

    // Launches ActivityEdit for the given record of the shown day.
    public static final void openEdit(BalanceFragment fragment, int recno) {
        FragmentActivity calendarActivity = fragment.activity;
        if (calendarActivity == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mActivity");
            throw null;
        }
        // The cast requires the host to be ActivityCalendar; any other activity throws
        // ClassCastException.
        List copyList = ((ActivityCalendar) calendarActivity).mClipboard;
        // The clipboard is passed on only when it holds exactly one entry. With zero or several
        // entries, or a null list, copy_data is null.
        Object copied = copyList != null && copyList.size() == 1 ? copyList.get(0) : null;
        FragmentActivity editActivity = fragment.activity;
        if (editActivity == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mActivity");
            throw null;
        }
        ActivityResultLauncher<Intent> launcher = fragment.editLauncher;
        if (launcher == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mRegisterEdit");
            throw null;
        }
        int year = fragment.year;
        int month = fragment.month;
        int day = fragment.day;
        // Casting null is allowed, so an unusable clipboard reaches the intent as a null extra. A
        // single entry that is not a DataBalance throws here instead.
        DataBalance balance = (DataBalance) copied;
        Intent intent = new Intent(editActivity, ActivityEdit.class);
        // The edit screen receives the record number and the shown date, and its result returns to
        // BalanceEditResultCallback.
        intent.putExtra("recno", recno);
        intent.putExtra("year", year);
        intent.putExtra("month", month);
        intent.putExtra("day", day);
        intent.putExtra("copy_data", balance);
        launcher.launch(intent);
    }

    /**
     * Fills the three totals views with the day's sums. When no row matches, it clears them and
     * hides the manage button instead. Any exception, including one from an unset view field, goes
     * to AppActions.reportError rather than propagating.
     */
    public final void loadSummary() {
        Exception exception;
        try {
            AppActions companion = AppDatabase.Companion;
            FragmentActivity queryActivity = this.activity;
            if (queryActivity == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                throw null;
            }
            SQLiteDatabase readableDatabase = companion.getInstance(queryActivity).getReadableDatabase();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(readableDatabase, "getReadableDatabase(...)");
            // year, month and day are all fixed by the WHERE clause, so the GROUP BY yields at
            // most one row. moveToFirst is therefore false exactly when the day has no records.
            // The numbers are bound as string arguments rather than spliced into the SQL.
            Cursor cursor = readableDatabase.rawQuery(" SELECT SUM(tousi) AS tousi_s, SUM(kaisy) AS kaisy_s, SUM(syusi) AS syusi_s FROM T_BALANCE WHERE year = ? AND   month = ? AND   day = ? GROUP BY year,month,day", new String[]{String.valueOf(this.year), String.valueOf(this.month), String.valueOf(this.day)});
            try {
                if (cursor.moveToFirst()) {
                    ImageButton manageButton = this.manageButton;
                    if (manageButton == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mIbManage");
                        throw null;
                    }
                    manageButton.setVisibility(View.VISIBLE);
                    // The pattern groups thousands and shows no decimals, using the default
                    // locale's separators. For example, 1234567 shows as 1,234,567 where that
                    // separator is a comma.
                    DecimalFormat decimalFormat = new DecimalFormat("#,##0");
                    TextView tousiText = this.tousiText;
                    if (tousiText == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mTvTousi");
                        throw null;
                    }
                    // getInt reads the SUM columns by position: 0 is tousi_s, 1 is kaisy_s and 2
                    // is syusi_s.
                    tousiText.setText(decimalFormat.format(Integer.valueOf(cursor.getInt(0))));
                    TextView kaisyText = this.kaisyText;
                    if (kaisyText == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mTvKaisy");
                        throw null;
                    }
                    kaisyText.setText(decimalFormat.format(Integer.valueOf(cursor.getInt(1))));
                    TextView syusiText = this.syusiText;
                    if (syusiText == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mTvSyusi");
                        throw null;
                    }
                    // The third total goes through formatAmountBright and toSpannedHtml, so it
                    // shows as styled HTML rather than the plain DecimalFormat text of the other
                    // two.
                    syusiText.setText(BalanceUtils.toSpannedHtml(BalanceUtils.formatAmountBright(cursor.getInt(2))));
                } else {
                    ImageButton manageButton = this.manageButton;
                    if (manageButton == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mIbManage");
                        throw null;
                    }
                    manageButton.setVisibility(View.GONE);
                    TextView tousiText = this.tousiText;
                    if (tousiText == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mTvTousi");
                        throw null;
                    }
                    // With no row there is nothing to manage or show, so the texts are emptied
                    // rather than set to zero.
                    tousiText.setText(null);
                    TextView kaisyText = this.kaisyText;
                    if (kaisyText == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mTvKaisy");
                        throw null;
                    }
                    kaisyText.setText(null);
                    TextView syusiText = this.syusiText;
                    if (syusiText == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mTvSyusi");
                        throw null;
                    }
                    syusiText.setText(null);
                }
            } catch (Throwable th) {
                // closeFinally closes the cursor while keeping th as the primary exception. The
                // rethrow then sends it to the outer catch, which reports it.
                kotlin.io.CloseableKt.closeFinally(cursor, th);
                throw th;
            }
            // On success the cursor is closed here, and the return skips the error reporting
            // below.
            kotlin.io.CloseableKt.closeFinally(cursor, null);
            return;
        } catch (Exception e) {
            exception = e;
        }
        FragmentActivity errorActivity = this.activity;
        if (errorActivity == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mActivity");
            throw null;
        }
        // Reporting goes through the host activity, so it needs activity to be set, which holds
        // once onCreateDialog has run.
        AppActions.reportError(errorActivity, exception);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only position is saved; the date and list come back from the arguments when the dialog
        // is rebuilt.
        outState.putInt("position", this.position);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireActivity throws if the fragment is not attached.
        this.activity = requireActivity();
        Bundle arguments = requireArguments();
        this.year = arguments.getInt("year");
        this.month = arguments.getInt("month");
        this.day = arguments.getInt("day");
        // Without a list the adapter stays null, and the dialog's onCreate then throws when it
        // reads it.
        ArrayList list = arguments.getParcelableArrayList("list");
        if (list != null) {
            FragmentActivity listActivity = this.activity;
            if (listActivity == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                throw null;
            }
            this.adapter = new RowTypeAdapter(1, listActivity, list);
        }

        if (savedInstanceState != null) {
            // A restored position replaces the default of 0.
            this.position = savedInstanceState.getInt("position");
        }
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();

        // Registering here means the launcher exists before any row or add button can call
        // openEdit.
        this.editLauncher = registerForActivityResult(contract, new BalanceEditResultCallback(this));
        FragmentActivity dialogActivity = this.activity;
        if (dialogActivity == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mActivity");
            throw null;
        }
        InfoDialog dialog = new InfoDialog(this, dialogActivity);
        // Touches outside the dialog do not cancel it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
