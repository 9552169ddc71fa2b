/*
 * Shows an InfoDialog built on this fragment and its activity, and reports a refusal to the parent
 * fragment manager when that dialog is cancelled.
 */
package app.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

public final class AgreeDialogFragment extends DialogFragment {
    public FragmentActivity activity;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        this.activity = requireActivity();

        Dialog dialog = new InfoDialog(this, this.activity);
        // Taps outside the dialog do not cancel it, but the back key still can, and that path
        // reaches onCancel below.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        String requestKey = getTag();
        // The fragment's tag serves as the fragment-result request key, so a dialog shown without
        // a tag sends no result.
        if (requestKey != null) {
            androidx.fragment.app.FragmentManager fragmentManager = getParentFragmentManager();
            Bundle result = new Bundle();
            result.putBoolean("agree", false);
            fragmentManager.setFragmentResult(requestKey, result);
        }
    }
}
