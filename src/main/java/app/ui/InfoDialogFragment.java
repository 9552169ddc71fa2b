package app.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.n0_2;
import androidx.fragment.app.n_2;
import androidx.fragment.app.x_2;

import com.google.api.client.util.y_2;

public final class InfoDialogFragment extends n_2 {
    public static final int REQUEST_NONE = 0;
    public boolean adDisplayed;
    public x_2 activity;

    @Override
    public final Dialog V(Bundle bundle) {
        // When recreated from saved state, U(false, false) runs before a new dialog is built.
        if (bundle != null) {
            U(false, false);
        }
        this.activity = N();
        x_2 currentActivity = this.activity;
        // A dialog is built only when an activity is available; otherwise this method never
        // returns one.
        if (currentActivity != null) {
            InfoDialog infoDialog = new InfoDialog(this, currentActivity);
            infoDialog.setOnKeyListener(new BackKeyListener(this, infoDialog));
            return infoDialog;
        }
        y_2.P("mActivity");
        throw null;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        y_2.r(dialog, "dialog");
        n0_2 manager = n();
        String tag = this.H;
        Bundle bundle = new Bundle();
        // The result reports a cancel, not a finish, plus whether an ad was shown; nothing is sent
        // without a tag.
        bundle.putBoolean("is_finish", false);
        bundle.putBoolean("ad_displayed", this.adDisplayed);
        if (tag != null) {
            manager.X(bundle, tag);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        y_2.r(configuration, "newConfig");
        this.M = true;
        U(false, false);
    }
}
