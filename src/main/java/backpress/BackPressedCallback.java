package backpress;

import androidx.activity.OnBackPressedCallback;

import net.zaldatec.balance_sheet.ui.ActivityEdit;

/**
 * Back on the edit screen: kind 5 asks before dropping changes (ActivityEdit.confirmClose).
 */
public final class BackPressedCallback extends OnBackPressedCallback {
    public final ActivityEdit activity;

    public BackPressedCallback(int kind, ActivityEdit activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        this.activity.confirmClose();
    }
}
