package app.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.google.api.client.util.y_2;

import java.util.List;

import collections.ListUtils;
import compatui.CompatAlertDialog;
import dialog.AlertBuilder;
import lang.ValuePair;
import net.zaldatec.balance_sheet.R;
import app.drive.BalanceUtils;

/**
 * counter picks the action and fixes the concrete types of fragment and resultArg. A mismatched
 * pair throws ClassCastException on click.
 */
public final class DialogActionListener implements View.OnClickListener {
    public final androidx.fragment.app.n_2 fragment;
    public final Object resultArg;

    public final int counter;

    public DialogActionListener(androidx.fragment.app.n_2 fragment, Object resultArg, int counter) {
        this.counter = counter;
        this.fragment = fragment;
        this.resultArg = resultArg;
    }

    @Override
    public void onClick(View innerDecorView) {
        switch (this.counter) {
            case 0: {
                // Offers move or copy. Titles and icons are matched by index, so both lists must
                // keep the same order and length.
                String[] titles = new String[2];
                BalanceFragment balanceFragment = (BalanceFragment) this.fragment;
                InfoDialog infoDialog = (InfoDialog) this.resultArg;
                titles[0] = balanceFragment.s(R.string.str_move);
                titles[1] = balanceFragment.s(R.string.str_copy);
                List list = ListUtils.asList(titles);
                List icons = ListUtils.asList(new Integer[]{R.drawable.ic_action_move, R.drawable.ic_action_copy});
                // mActivity is checked before each use. If it is null, the click ends with an
                // exception before any dialog is built.
                androidx.fragment.app.x_2 activity = balanceFragment.mActivity;
                if (activity == null) {
                    y_2.P("mActivity");
                    throw null;
                }
                IconListAdapter adapter = new IconListAdapter(activity, list, icons);
                androidx.fragment.app.x_2 builderActivity = balanceFragment.mActivity;
                if (builderActivity == null) {
                    y_2.P("mActivity");
                    throw null;
                }
                AlertBuilder builder = new AlertBuilder(builderActivity, 0);
                androidx.fragment.app.x_2 titleActivity = balanceFragment.mActivity;
                if (titleActivity == null) {
                    y_2.P("mActivity");
                    throw null;
                }
                builder.setTitle(BalanceUtils.decorateTitle(BalanceUtils.buildTitle(titleActivity, balanceFragment.mDate)));
                builder.addCancelButton();
                // The chosen row is handled by BalanceDialogListener with counter 0, which also
                // gets the InfoDialog.
                builder.setAdapter(adapter, new BalanceDialogListener(balanceFragment, infoDialog, 0));
                builder.show();
                return;
            }
            case 1: {
                InfoDialogFragment infoDialogFragment = (InfoDialogFragment) this.fragment;
                // pair.second must be a String, the link that is opened.
                ValuePair pair = (ValuePair) this.resultArg;
                androidx.fragment.app.x_2 activity = infoDialogFragment.mActivity;
                if (activity == null) {
                    y_2.P("mActivity");
                    throw null;
                }
                BalanceUtils.openLink(activity, (String) pair.second);
                return;
            }
            case 2: {
                androidx.fragment.app.t_2 infoDialogFragment = (InfoDialogFragment) this.fragment;
                Dialog dialog = (InfoDialog) this.resultArg;
                androidx.fragment.app.n0_2 manager = infoDialogFragment.n();
                String tag = infoDialogFragment.H;
                Bundle bundle = new Bundle();
                // The "is_finish" bundle is passed on only when tag H is set. The dialog is
                // dismissed either way.
                bundle.putBoolean("is_finish", true);
                if (tag != null) {
                    manager.X(bundle, tag);
                }
                dialog.dismiss();
                return;
            }
            case 3: {
                HolidayFragment holidayFragment = (HolidayFragment) this.fragment;
                CompatAlertDialog alertDialog = (CompatAlertDialog) this.resultArg;
                androidx.fragment.app.x_2 activity = holidayFragment.mActivity;
                if (activity == null) {
                    y_2.P("mActivity");
                    throw null;
                }
                AlertBuilder builder = new AlertBuilder(activity, 0);
                builder.setMessage(R.string.msg_holiday_update_check);
                builder.addCancelButton();
                // The update runs only after the user confirms. The button listener gets the alert
                // dialog and counter 2.
                builder.setOkButton(new DialogButtonListener(alertDialog, 2, holidayFragment));
                builder.show();
                return;
            }
            default: {
                // Same flow as case 2, but the bundle carries "agree" instead of "is_finish".
                androidx.fragment.app.t_2 agreeFragment = (AgreeDialogFragment) this.fragment;
                Dialog dialog = (InfoDialog) this.resultArg;
                String tag = agreeFragment.H;
                if (tag != null) {
                    androidx.fragment.app.n0_2 manager = agreeFragment.n();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("agree", true);
                    manager.X(bundle, tag);
                }
                dialog.dismiss();
                return;
            }
        }
    }
}
