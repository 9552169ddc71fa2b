/*
 * Binds one text row of a TextRowAdapter and handles taps and long presses on it. When the adapter
 * has a pickTarget, a tap sends the row's string under key item to the target fragment's tag and
 * dismisses the target's dialog. When the adapter has columnParams, a long press vibrates and
 * shows a confirmation dialog whose OK button passes the row to a HideColumnClickListener. Both
 * handlers read the adapter's state at click time, so setting or clearing pickTarget or
 * columnParams changes what existing rows do.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

import app.util.BalanceUtils;
import net.zaldatec.balance_sheet.R;

public final class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public final TextRowAdapter owner;
    public final TextView itemText;

    public ItemViewHolder(TextRowAdapter adapter, View view) {
        super(view);
        this.owner = adapter;
        View itemTextView = view.findViewById(R.id.TV_ITEM);
        Intrinsics.checkNotNullExpressionValue(itemTextView, "findViewById(...)");
        this.itemText = (TextView) itemTextView;
        View selectorView = view.findViewById(R.id.V_SELECTOR);
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        selectorView.setBackground(BalanceUtils.createFocusSelector(context));
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        PickTarget target;
        Intrinsics.checkNotNullParameter(view, "view");
        TextRowAdapter adapter = this.owner;
        if (adapter.pickTarget == null) {
            return;
        }
        // getPosition returns NO_POSITION (-1) when the holder is no longer bound, for example
        // while a row is being removed, so the check below ignores such stale clicks.
        int position = getPosition();
        if (position > RecyclerView.NO_POSITION && (target = adapter.pickTarget) != null) {
            Fragment fragment = target.fragment;
            String tag = fragment.getTag();
            if (tag != null) {
                FragmentManager manager = fragment.getParentFragmentManager();
                Bundle bundle = new Bundle();
                bundle.putString("item", (String) adapter.items.get(position));
                manager.setFragmentResult(tag, bundle);
            }
            // The dialog is dismissed even when the fragment has no tag, so in that case it closes
            // without sending a result.
            target.dialog.dismiss();
        }
    }

    @Override
    public final boolean onLongClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        TextRowAdapter adapter = this.owner;
        if (adapter.columnParams == null) {
            // Returning true consumes the long press even when nothing is done, so no click is
            // fired after it.
            return true;
        }
        int position = getPosition();
        if (position > RecyclerView.NO_POSITION) {
            ColumnParams columnParams = adapter.columnParams;
            if (columnParams != null) {
                HiddenColumnsDialogFragment fragment = columnParams.fragment;
                FragmentActivity currentActivity = fragment.mActivity;
                if (currentActivity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                    throw null;
                }
                BalanceUtils.vibrateOnLongClick(currentActivity);
                FragmentActivity dialogActivity = fragment.mActivity;
                if (dialogActivity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                    throw null;
                }
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(dialogActivity, 0);
                int mode = columnParams.mode;
                ItemListDialog dialog = columnParams.dialog;
                String column = columnParams.column;
                // Mode 0 selects msg_confirm_hidden and any other mode selects
                // msg_confirm_visible. The row's string is the only argument formatted into that
                // template.
                String template = fragment.getString(mode == 0 ? R.string.msg_confirm_hidden : R.string.msg_confirm_visible);
                Intrinsics.checkNotNullExpressionValue(template, "getString(...)");
                String message = String.format(template, Arrays.copyOf(new Object[]{(String) adapter.items.get(position)}, 1));
                Intrinsics.checkNotNullExpressionValue(message, "format(format, *args)");
                builder.setMessage(message);
                builder.setNegativeButton(android.R.string.cancel, null);
                // The listener captures the dialog, mode, column, adapter and the position at
                // long-press time, so it acts on that row as it was when the press happened.
                builder.setPositiveButton(android.R.string.ok, new HideColumnClickListener(dialog, mode, column, adapter, position));
                builder.show();
            }
        }
        return true;
    }
}
