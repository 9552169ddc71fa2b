/*
 * Hosts an InfoDialog inside a DialogFragment and reports its closing through the fragment result
 * API. onCreateDialog builds the dialog against the host activity and attaches a BackKeyListener
 * to it. onCancel sends a bundle under the fragment's tag with is_finish false and the current
 * adDisplayed flag. Any configuration change dismisses the dialog.
 */
package app.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import kotlin.jvm.internal.Intrinsics;

public final class InfoDialogFragment extends DialogFragment {
    /**
     * Reported as ad_displayed when the dialog is cancelled.
     */
    public boolean adDisplayed;
    public FragmentActivity activity;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // When recreated from saved state, dismiss() runs before a new dialog is built.
        if (savedInstanceState != null) {
            dismiss();
        }
        this.activity = requireActivity();
        FragmentActivity currentActivity = this.activity;
        if (currentActivity != null) {
            InfoDialog infoDialog = new InfoDialog(this, currentActivity);
            infoDialog.setOnKeyListener(new BackKeyListener(this, infoDialog));
            return infoDialog;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mActivity");
        throw null;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        FragmentManager manager = getParentFragmentManager();
        String tag = this.getTag();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_finish", false);
        bundle.putBoolean("ad_displayed", this.adDisplayed);
        // The result key is the fragment's tag, so a fragment shown without a tag sends nothing on
        // cancel.
        if (tag != null) {
            manager.setFragmentResult(tag, bundle);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        Intrinsics.checkNotNullParameter(configuration, "newConfig");
        super.onConfigurationChanged(configuration);
        dismiss();
    }
}
