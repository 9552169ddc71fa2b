/*
 * Binds one row of the balance list and turns gestures on it into actions on the owning
 * BalanceFragment. The constructor looks up the five text views and the selector once, and
 * registers the holder as the row's click and long-click listener. A tap reaches the fragment
 * through the adapter's context field and opens the editor for the row's record number. A long
 * press reaches the fragment through the adapter's ratioFormat field and shows an edit, copy and
 * delete menu. Both paths first store the row position in fragment.position.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.List;

import net.zaldatec.balance_sheet.R;
import net.zaldatec.balance_sheet.model.DataBalance;

import app.util.BalanceUtils;

/**
 * 収支明細リストの表示項目
 *
 * Row holder for the balance list: a tap opens the editor, a long press opens an
 * edit/copy/delete menu.
 */
public final class BalanceRowViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener, View.OnLongClickListener {
    /**
     * Read on every tap and long press; its context and ratioFormat fields decide whether either
     * gesture does anything.
     */
    public final RowTypeAdapter adapter;
    public final TextView itemText;
    public final TextView tousiText;
    public final TextView kaisyText;
    public final TextView syusiText;
    public final TextView memoText;

    public BalanceRowViewHolder(final RowTypeAdapter adapter, final View view) {
        super(view);
        this.adapter = adapter;
        View tv;
        tv = view.findViewById(R.id.TV_ITEM);
        Intrinsics.checkNotNullExpressionValue(tv, "findViewById(...)");
        itemText = (TextView) tv;
        tv = view.findViewById(R.id.TV_TOUSI);
        Intrinsics.checkNotNullExpressionValue(tv, "findViewById(...)");
        tousiText = (TextView) tv;
        tv = view.findViewById(R.id.TV_KAISY);
        Intrinsics.checkNotNullExpressionValue(tv, "findViewById(...)");
        kaisyText = (TextView) tv;
        tv = view.findViewById(R.id.TV_SYUSI);
        Intrinsics.checkNotNullExpressionValue(tv, "findViewById(...)");
        syusiText = (TextView) tv;
        tv = view.findViewById(R.id.TV_MEMO);
        Intrinsics.checkNotNullExpressionValue(tv, "findViewById(...)");
        memoText = (TextView) tv;
        // The selector view gets a focus-highlight background built for this view's context, while
        // the click listeners go on the whole row rather than on the selector.
        final View selector = view.findViewById(R.id.V_SELECTOR);
        selector.setBackground(BalanceUtils.createFocusSelector(view.getContext()));
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    /**
     * 表示項目クリック時の処理
     *
     * @param view 表示項目
     */
    @Override
    public void onClick(final View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        final DataBalance data;
        final int position;
        // Nothing happens while context is null. getAdapterPosition returns NO_POSITION (-1) for a
        // row being removed or not yet laid out, so only positions 0 and up reach the fragment.
        if (adapter.context != null) {
            position = getAdapterPosition();
            if (position > RecyclerView.NO_POSITION) {
                OwnerHolder owner = (OwnerHolder) adapter.context;
                if (owner != null) {
                    Intrinsics.checkNotNullParameter(adapter, "adapter");
                    BalanceFragment fragment = owner.fragment;
                    // The position is stored on the fragment before openEdit is called, so the row
                    // index is already there when the editor opens.
                    fragment.position = position;
                    data = adapter.getItem(position);
                    BalanceFragment.openEdit(fragment, data.getRecno());
                }
            }
        }
    }

    /**
     * 表示項目長押し時の処理
     *
     * @param view 表示項目
     * @return 処理結果
     */
    @Override
    public boolean onLongClick(final View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        final DataBalance data;
        final int position;
        if (adapter.ratioFormat != null) {
            position = getAdapterPosition();
            if (position > RecyclerView.NO_POSITION) {
                DialogHolder holder = (DialogHolder) adapter.ratioFormat;
                if (holder != null) {
                    BalanceFragment fragment = holder.fragment;
                    FragmentActivity activity = fragment.activity;
                    // An unset activity throws UninitializedPropertyAccessException; the same
                    // check repeats before each later use of fragment.activity.
                    if (activity == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                        throw null;
                    }
                    BalanceUtils.vibrateOnLongClick(activity);
                    fragment.position = position;
                    data = adapter.getItem(position);
                    // Labels and icons are paired by index (edit, copy, delete), so
                    // DrawableArrayAdapter shows each label with the icon at the same index;
                    // reordering one array without the other mismatches them.
                    String[] labelTexts = new String[]{fragment.getString(R.string.str_edit),
                            fragment.getString(R.string.str_copy),
                            fragment.getString(R.string.str_delete)};
                    List<String> labels = Arrays.asList(labelTexts);
                    Integer[] icons = new Integer[]{R.drawable.ic_action_edit,
                            R.drawable.ic_action_copy, R.drawable.ic_action_delete};
                    List<Integer> iconIds = Arrays.asList(icons);
                    FragmentActivity builderActivity = fragment.activity;
                    if (builderActivity == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                        throw null;
                    }
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(builderActivity);
                    builder.setTitle(data.getItem());
                    builder.setNegativeButton(android.R.string.cancel, null);
                    FragmentActivity adapterActivity = fragment.activity;
                    if (adapterActivity == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                        throw null;
                    }
                    DrawableArrayAdapter listAdapter = new DrawableArrayAdapter(adapterActivity, labels, iconIds);
                    InfoDialog dialog = holder.dialog;
                    // The chosen entry is handled by BalanceActionListener with the fragment, this
                    // row's data and the holder's dialog; the cancel button only closes the menu.
                    builder.setAdapter(listAdapter, new BalanceActionListener(fragment, data, dialog));
                    builder.show();
                }
            }
        }
        // Always true, so the long press is consumed even when no menu was shown and no tap is
        // dispatched afterwards.
        return true;
    }
}
