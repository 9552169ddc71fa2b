package backpress;

import androidx.activity.OnBackPressedCallback;

import net.zaldatec.balance_sheet.ui.ActivityEdit;

/**
 * Back on the edit screen asks before dropping changes (ActivityEdit.confirmClose).
 */
public final class BackPressedCallback extends OnBackPressedCallback {
    public final ActivityEdit activity;

    public BackPressedCallback(ActivityEdit activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        this.activity.confirmClose();
    }
}
