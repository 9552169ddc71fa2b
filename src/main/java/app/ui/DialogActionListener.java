/*
 * Routes clicks from several dialogs and fragments to one listener, where kind chooses the action.
 * Kind 0 opens a move-or-copy chooser for a balance day. Kind 1 passes a string to
 * BalanceUtils.openAppInMarket. Kind 2 and the default kind send a boolean fragment result under
 * the fragment's tag and close an InfoDialog. Kind 3 asks for confirmation before a holiday
 * update.
 */
package app.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.Arrays;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import net.zaldatec.balance_sheet.R;
import app.util.BalanceUtils;

/**
 * kind picks the action and fixes the concrete types of fragment and resultArg. A mismatched
 * pair throws ClassCastException on click.
 */
public final class DialogActionListener implements View.OnClickListener {
    /**
     * Cast to BalanceFragment, InfoDialogFragment, HolidayFragment or AgreeDialogFragment
     * according to kind.
     */
    public final Fragment fragment;
    /**
     * Cast to InfoDialog, Pair or AlertDialog according to kind.
     */
    public final Object resultArg;

    public final int kind;

    public DialogActionListener(Fragment fragment, Object resultArg, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.resultArg = resultArg;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0: {
                // titles and icons are read by index in step, so row 0 pairs the move title with
                // the move icon and row 1 the copy title with the copy icon; adding a row means
                // adding to both lists.
                String[] titles = new String[2];
                BalanceFragment balanceFragment = (BalanceFragment) this.fragment;
                InfoDialog infoDialog = (InfoDialog) this.resultArg;
                titles[0] = balanceFragment.getString(R.string.str_move);
                titles[1] = balanceFragment.getString(R.string.str_copy);
                List list = Arrays.asList(titles);
                List icons = Arrays.asList(new Integer[]{R.drawable.ic_action_move, R.drawable.ic_action_copy});
                // activity is checked before each use. If it is null, the click ends with an
                // exception before any dialog is built.
                FragmentActivity activity = balanceFragment.activity;
                if (activity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                    throw null;
                }
                // The adapter gets both lists, with the fragment's activity as its context.
                DrawableArrayAdapter adapter = new DrawableArrayAdapter(activity, list, icons);
                FragmentActivity builderActivity = balanceFragment.activity;
                if (builderActivity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                    throw null;
                }
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(builderActivity, 0);
                FragmentActivity titleActivity = balanceFragment.activity;
                if (titleActivity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                    throw null;
                }
                // The title is the fragment's day formatted as a label and rendered from HTML.
                builder.setTitle(BalanceUtils.toSpannedHtml(BalanceUtils.formatDayLabel(titleActivity, balanceFragment.day)));
                builder.setNegativeButton(android.R.string.cancel, null);
                // The chosen row is handled by BalanceMenuClickListener with action 0, which also
                // gets the InfoDialog.
                builder.setAdapter(adapter, new BalanceMenuClickListener(balanceFragment, infoDialog, 0));
                builder.show();
                return;
            }
            // Only the second element of the Pair is used; it is cast to String and handed to
            // BalanceUtils.openAppInMarket with the activity.
            case 1: {
                InfoDialogFragment infoDialogFragment = (InfoDialogFragment) this.fragment;
                Pair pair = (Pair) this.resultArg;
                FragmentActivity activity = infoDialogFragment.activity;
                if (activity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                    throw null;
                }
                BalanceUtils.openAppInMarket(activity, (String) pair.getSecond());
                return;
            }
            case 2: {
                DialogFragment infoDialogFragment = (InfoDialogFragment) this.fragment;
                Dialog dialog = (InfoDialog) this.resultArg;
                // The result goes to the parent fragment manager under this fragment's own tag, so
                // the receiver must listen with that same tag.
                FragmentManager manager = infoDialogFragment.getParentFragmentManager();
                String tag = infoDialogFragment.getTag();
                Bundle bundle = new Bundle();
                // The "is_finish" bundle is passed on only when the tag is set. The dialog is
                // dismissed either way.
                bundle.putBoolean("is_finish", true);
                if (tag != null) {
                    manager.setFragmentResult(tag, bundle);
                }
                // The dialog is closed only after the result has been handed to the manager.
                dialog.dismiss();
                return;
            }
            case 3: {
                // The alert dialog passed in is not touched here; it is handed on to
                // DialogActionHandler for the OK button.
                HolidayFragment holidayFragment = (HolidayFragment) this.fragment;
                AlertDialog alertDialog = (AlertDialog) this.resultArg;
                FragmentActivity activity = holidayFragment.mActivity;
                if (activity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                    throw null;
                }
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, 0);
                builder.setMessage(R.string.msg_holiday_update_check);
                builder.setNegativeButton(android.R.string.cancel, null);
                // The update runs only after the user confirms. The button listener gets the alert
                // dialog and mode 2.
                builder.setPositiveButton(android.R.string.ok, new DialogActionHandler(alertDialog, 2, holidayFragment));
                builder.show();
                return;
            }
            default: {
                // Unlike kind 2, the bundle is built only when the tag is set, and it carries
                // "agree" instead of "is_finish"; the dialog is dismissed even without a tag.
                DialogFragment agreeFragment = (AgreeDialogFragment) this.fragment;
                Dialog dialog = (InfoDialog) this.resultArg;
                String tag = agreeFragment.getTag();
                if (tag != null) {
                    FragmentManager manager = agreeFragment.getParentFragmentManager();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("agree", true);
                    manager.setFragmentResult(tag, bundle);
                }
                dialog.dismiss();
                return;
            }
        }
    }
}
