package app.ui;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.x_2;

import com.google.api.client.util.y_2;

import java.util.List;

import net.zaldatec.balance_sheet.R;
import net.zaldatec.balance_sheet.model.DataBalance;

import app.drive.BalanceUtils;
import collection.ListUtils;
import dialog.AlertBuilder;
import recycler.ItemHolder;

/**
 * 収支明細リストの表示項目
 */
public final class BalanceViewHolder2 extends ItemHolder implements
        View.OnClickListener, View.OnLongClickListener {
    /**
     * Row holder for the balance list: a tap opens the editor, a long press opens an
     * edit/copy/delete menu.
     */
    public final BalanceListAdapter2 adapter;
    public final TextView itemText;
    public final TextView investText;
    public final TextView startText;
    public final TextView endText;
    public final TextView memoText;

    public BalanceViewHolder2(final BalanceListAdapter2 adapter, final View view) {
        super(view);
        this.adapter = adapter;
        View tv;
        tv = view.findViewById(R.id.TV_ITEM);
        y_2.q(tv, "findViewById(...)");
        itemText = (TextView) tv;
        tv = view.findViewById(R.id.TV_TOUSI);
        y_2.q(tv, "findViewById(...)");
        investText = (TextView) tv;
        tv = view.findViewById(R.id.TV_KAISY);
        y_2.q(tv, "findViewById(...)");
        startText = (TextView) tv;
        tv = view.findViewById(R.id.TV_SYUSI);
        y_2.q(tv, "findViewById(...)");
        endText = (TextView) tv;
        tv = view.findViewById(R.id.TV_MEMO);
        y_2.q(tv, "findViewById(...)");
        memoText = (TextView) tv;
        // The selector overlay gets the focus drawable built for this row's context.
        final View v = view.findViewById(R.id.V_SELECTOR);
        v.setBackground(BalanceUtils.createFocusSelector(view.getContext()));
        // Listeners sit on the whole row, so any point of the item reacts.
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
        y_2.r(view, "view");
        final DataBalance data;
        final int position;
        // Nothing happens until adapter.context is set; a negative position is skipped so getItem
        // never sees -1.
        if (adapter.context != null) {
            position = getAdapterPosition();
            if (position > -1) {
                OwnerHolder owner = (OwnerHolder) adapter.context;
                if (owner != null) {
                    y_2.r(adapter, "adapter");
                    BalanceFragment backend = owner.fragment;
                    // The fragment's position is stored before the editor is launched, so it still
                    // names the tapped row.
                    backend.position = position;
                    data = adapter.getItem(position);
                    BalanceFragment.launchEdit(backend, data.getRecno());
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
        y_2.r(view, "view");
        final DataBalance data;
        final int position;
        // Same guards as onClick, but on adapter.ratioFormat.
        if (adapter.ratioFormat != null) {
            position = getAdapterPosition();
            if (position > -1) {
                DialogHolder holder = (DialogHolder) adapter.ratioFormat;
                if (holder != null) {
                    BalanceFragment backend = holder.fragment;
                    x_2 activity = backend.activity;
                    if (activity == null) {
                        // A null activity ends the long press with an exception here.
                        y_2.P("mActivity");
                        throw null;
                    }
                    BalanceUtils.vibrateOnLongClick(activity);
                    backend.position = position;
                    data = adapter.getItem(position);
                    // Labels and icons are paired by index in the order edit, copy, delete; keep
                    // both lists in the same order.
                    String[] items = new String[]{backend.s(R.string.str_edit),
                            backend.s(R.string.str_copy),
                            backend.s(R.string.str_delete)};
                    List<String> labels = ListUtils.listOf(items);
                    Integer[] icons = new Integer[]{R.drawable.ic_action_edit,
                            R.drawable.ic_action_copy, R.drawable.ic_action_delete};
                    List<Integer> list = ListUtils.listOf(icons);
                    x_2 activity2 = backend.activity;
                    if (activity2 == null) {
                        y_2.P("mActivity");
                        throw null;
                    }
                    AlertBuilder builder = new AlertBuilder(activity2, 0);
                    builder.setTitle(data.getItem());
                    builder.prepare();
                    x_2 activity3 = backend.activity;
                    if (activity3 == null) {
                        y_2.P("mActivity");
                        throw null;
                    }
                    DrawableArrayAdapter listAdapter = new DrawableArrayAdapter(activity3, labels, list);
                    InfoDialog dialog = holder.dialog;
                    builder.setAdapter(listAdapter, new BalanceActionListener(backend, data, dialog));
                    builder.show();
                }
            }
        }
        // Always true, even when no menu was shown, so the long press is consumed.
        return true;
    }
}
