/*
 * Hosts a column-value dialog whose settings live in the fragment arguments. newInstance writes
 * mode, column and item into a Bundle, and the getters read them back. onCreateDialog stores the
 * host activity in mActivity before building an ItemListDialog on it.
 */
package app.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

import callback.ResultCallback;

public final class HiddenColumnsDialogFragment extends DialogFragment {
    public static final int MODE_DEFAULT = 0;
    public FragmentActivity mActivity;
    public final ResultCallback progressResultListener = new ResultCallback(9, this);

    /**
     * The picker (mode 0) of one column ("item" or "memo"); item, when not blank, limits the
     * values to rows of that item.
     */
    public static HiddenColumnsDialogFragment newInstance(String column, String item) {
        HiddenColumnsDialogFragment fragment = new HiddenColumnsDialogFragment();
        Bundle args = new Bundle();
        args.putInt("mode", MODE_DEFAULT);
        args.putString("column", column);
        args.putString("item", item);
        fragment.setArguments(args);
        return fragment;
    }

    public final int getMode() {
        // requireArguments throws if no arguments were set, so the fragment must come from
        // newInstance or be given a Bundle some other way.
        return this.requireArguments().getInt("mode");
    }

    public final String getColumn() {
        // A missing column reads as the empty string, not null, and getItem works the same way.
        return this.requireArguments().getString("column", "");
    }

    public final String getItem() {
        return this.requireArguments().getString("item", "");
    }

    @Override
    public final Dialog onCreateDialog(final Bundle bundle) {
        this.mActivity = this.requireActivity();
        final FragmentActivity activity = this.mActivity;
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mActivity");
            throw null;
        }
        final Dialog dialog = new ItemListDialog(this, activity);
        // Tapping outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
