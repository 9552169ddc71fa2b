/*
 * View holder for one row of a summary list. The constructor binds four text views and two
 * progress bars by id, gives the selector view a focus background, and makes the whole row
 * clickable. A click on a row that still has a position launches SumItemClickTask for that
 * position, in the scope of the activity held by the adapter's listener, unless that activity's
 * flag is set.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.util.BalanceUtils;
import net.zaldatec.balance_sheet.R;
import net.zaldatec.balance_sheet.ui.ActivitySum;

public final class SumItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final TextView kaisyText;
    public final TextView tousiText;
    public final ProgressBar plusProgress;
    public final ProgressBar minusProgress;
    public final TextView itemText;
    public final TextView syusiText;
    public final BalanceAdapter owner;

    public SumItemViewHolder(BalanceAdapter owner, View view) {
        super(view);
        this.owner = owner;
        View itemTextView = view.findViewById(R.id.TV_ITEM);
        Intrinsics.checkNotNullExpressionValue(itemTextView, "findViewById(...)");
        this.itemText = (TextView) itemTextView;
        View tousiView = view.findViewById(R.id.TV_TOUSI);
        Intrinsics.checkNotNullExpressionValue(tousiView, "findViewById(...)");
        this.tousiText = (TextView) tousiView;
        View kaisyView = view.findViewById(R.id.TV_KAISY);
        Intrinsics.checkNotNullExpressionValue(kaisyView, "findViewById(...)");
        this.kaisyText = (TextView) kaisyView;
        View syusiView = view.findViewById(R.id.TV_SYUSI);
        Intrinsics.checkNotNullExpressionValue(syusiView, "findViewById(...)");
        this.syusiText = (TextView) syusiView;
        View plusView = view.findViewById(R.id.PB_MAIN_P);
        Intrinsics.checkNotNullExpressionValue(plusView, "findViewById(...)");
        this.plusProgress = (ProgressBar) plusView;
        View minusView = view.findViewById(R.id.PB_MAIN_M);
        Intrinsics.checkNotNullExpressionValue(minusView, "findViewById(...)");
        this.minusProgress = (ProgressBar) minusView;
        View selector = view.findViewById(R.id.V_SELECTOR);
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        selector.setBackground(BalanceUtils.createFocusSelector(context));
        // The holder is its own click listener, so a tap anywhere on the row reaches onClick
        // below.
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        if (this.owner.listener != null) {
            int position = getAdapterPosition();
            // getAdapterPosition gives -1 while the row is being removed or is not yet bound, so
            // such taps are ignored.
            if (position > -1) {
                // listener is read a second time and checked again before use.
                SumHolder listener = this.owner.listener;
                if (listener != null) {
                    ActivitySum activitySum = listener.activity;
                    // While flag is true, clicks are dropped rather than queued.
                    if (!activitySum.flag) {
                        // ActivitySum is passed as the coroutine scope, so the task's lifetime
                        // follows the activity's own scope.
                        BuildersKt.launch(activitySum, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SumItemClickTask(activitySum, this.owner, position));
                    }
                }
            }
        }
    }
}
