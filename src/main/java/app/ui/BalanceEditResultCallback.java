package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.List;

import net.zaldatec.balance_sheet.model.DataBalance;

/**
 * Result of ActivityEdit started from the day dialog (BalanceFragment.openEdit). On RESULT_OK with
 * a "data" row, the edited row replaces its list entry (same recno at the tapped position) or a
 * new row is appended; the day sums are reloaded and an empty result under the fragment's tag
 * makes the calendar redraw.
 */
public final class BalanceEditResultCallback implements ActivityResultCallback<ActivityResult> {
    public final BalanceFragment fragment;

    public BalanceEditResultCallback(BalanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Intent intent = result.getData();
        if (result.getResultCode() != Activity.RESULT_OK || intent == null) {
            return;
        }
        DataBalance data = intent.getParcelableExtra("data");
        if (data == null) {
            return;
        }
        RowTypeAdapter adapter = fragment.adapter;
        if (adapter != null) {
            List<Object> items = adapter.items;
            int position = fragment.position;
            if (position >= 0 && position < items.size()
                    && ((DataBalance) items.get(position)).getRecno() == data.getRecno()) {
                items.set(position, data);
                adapter.notifyItemChanged(position);
            } else {
                items.add(data);
                adapter.notifyItemInserted(items.size() - 1);
            }
        }
        fragment.loadSummary();
        String tag = fragment.getTag();
        if (tag != null) {
            fragment.getParentFragmentManager().setFragmentResult(tag, new Bundle());
        }
    }
}
