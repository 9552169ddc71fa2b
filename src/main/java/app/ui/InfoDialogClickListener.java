package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.util.BalanceUtils;
import net.zaldatec.balance_sheet.R;

/**
 * Button clicks of InfoDialog, chosen by kind: 5 and 7 close the dialog, 6 adds a row to the day
 * (ActivityEdit with recno 0), 9 opens the app's store page to rate it, 10 and 13 cancel the
 * dialog (its fragment's onCancel sends the result), 12 opens the privacy policy.
 */
public final class InfoDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public InfoDialogClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 5:
            case 7:
                ((Dialog) target).dismiss();
                return;
            case 6:
                BalanceFragment.openEdit((BalanceFragment) target, 0);
                return;
            case 9: {
                FragmentActivity activity = ((InfoDialogFragment) target).requireActivity();
                BalanceUtils.openAppInMarket(activity, activity.getPackageName());
                return;
            }
            case 12: {
                FragmentActivity activity = ((AgreeDialogFragment) target).requireActivity();
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(activity.getString(R.string.url_privacy_policy))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            default:
                ((Dialog) target).cancel();
        }
    }
}
