package callback;

import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.FragmentResultListener;

import net.zaldatec.balance_sheet.ui.ActivityEdit;

/**
 * Result of the item / memo picker on the edit screen: the picked value (bundle key "item") goes
 * into ET_ITEM for DIALOG_ITEM or ET_MEMO for DIALOG_MEMO, with the cursor at its end.
 */
public final class ActivityEditCallback implements FragmentResultListener {
    public final ActivityEdit activity;

    public ActivityEditCallback(ActivityEdit activity) {
        this.activity = activity;
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        EditText target;
        if ("DIALOG_ITEM".equals(requestKey)) {
            target = this.activity.mEtItem;
        } else if ("DIALOG_MEMO".equals(requestKey)) {
            target = this.activity.mEtMemo;
        } else {
            return;
        }
        String value = result.getString("item");
        if (target == null || value == null) {
            return;
        }
        target.setText(value);
        target.setSelection(value.length());
    }
}
