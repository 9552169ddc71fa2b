package app.ui;

import android.app.Dialog;
import android.os.Bundle;

import com.google.api.client.util.y_2;

import callback.ResultCallback;

public final class HiddenColumnsDialogFragment extends androidx.fragment.app.n_2 {
    public static final int MODE_DEFAULT;
    public androidx.fragment.app.x_2 activity;
    public final ResultCallback listener = new ResultCallback(9, this);

    static {
        MODE_DEFAULT = 0;
    }

    @Override
    public final Dialog V(final Bundle bundle) {
        // The activity is stored before the dialog is built. Later click handlers read it back
        // through the dialog's fragment.
        this.activity = this.N();
        final androidx.fragment.app.x_2 activity = this.activity;
        if (activity == null) {
            y_2.P("mActivity");
            throw null;
        }
        final Dialog dialog = new ItemListDialog(this, activity);
        // Touching outside cannot close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
