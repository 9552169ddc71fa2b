package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.api.client.util.y_2;

import app.drive.BalanceUtils;
import launcher.CoroutineLauncher;
import recycler.ItemViewHolder;
import net.zaldatec.balance_sheet.R;
import net.zaldatec.balance_sheet.ui.ActivitySum;

/**
 * Row of the sum list. Clicks go to the owner adapter's listener with the row's current position.
 */
public final class SumItemViewHolder extends ItemViewHolder implements View.OnClickListener {
    public final TextView openingText;
    public final TextView investmentText;
    public final ProgressBar plusProgress;
    public final ProgressBar minusProgress;
    public final TextView itemText;
    public final TextView closingText;
    public final BalanceAdapter owner;

    public SumItemViewHolder(BalanceAdapter owner, View view) {
        super(view);
        this.owner = owner;
        // All six ids must be present in the row layout, and each must be the type it is cast to.
        View findViewById = view.findViewById(R.id.TV_ITEM);
        y_2.q(findViewById, "findViewById(...)");
        this.itemText = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.TV_TOUSI);
        y_2.q(findViewById2, "findViewById(...)");
        this.investmentText = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.TV_KAISY);
        y_2.q(findViewById3, "findViewById(...)");
        this.openingText = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.TV_SYUSI);
        y_2.q(findViewById4, "findViewById(...)");
        this.closingText = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.PB_MAIN_P);
        y_2.q(findViewById5, "findViewById(...)");
        this.plusProgress = (ProgressBar) findViewById5;
        View findViewById6 = view.findViewById(R.id.PB_MAIN_M);
        y_2.q(findViewById6, "findViewById(...)");
        this.minusProgress = (ProgressBar) findViewById6;
        View findViewById7 = view.findViewById(R.id.V_SELECTOR);
        Context context = view.getContext();
        y_2.q(context, "getContext(...)");
        // The selector is built from this view's context so it follows that context's resources.
        findViewById7.setBackground(BalanceUtils.createFocusSelector(context));
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        y_2.r(view, "view");
        if (this.owner.listener != null) {
            int position = getItemPosition();
            // Negative positions are dropped, so a click on a row without a position starts
            // nothing.
            if (position > -1) {
                SumItemListener listener = this.owner.listener;
                if (listener != null) {
                    ActivitySum activitySum = listener.activity;
                    // While flag is set on the activity, clicks are ignored. Otherwise the
                    // position read now is passed to SumItemClickTask.
                    if (!activitySum.flag) {
                        CoroutineLauncher.launch(activitySum, null, new SumItemClickTask(activitySum, this.owner, position, null), 3);
                    }
                }
            }
        }
    }
}
