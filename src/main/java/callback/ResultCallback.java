package callback;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import app.ui.HiddenColumnsDialogFragment;

/**
 * Fragment result listeners selected by kind. Kind 9: the item / memo picker's progress dialog
 * was cancelled (ProgressDialogFragment sends an empty result under its tag), so the picker is
 * dismissed, which also cancels its load running in the picker's lifecycleScope.
 */
public final class ResultCallback implements FragmentResultListener {
    public final int kind;
    public final Object target;

    public ResultCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        switch (this.kind) {
            case 9: {
                HiddenColumnsDialogFragment picker = (HiddenColumnsDialogFragment) this.target;
                picker.dismissAllowingStateLoss();
                return;
            }
            default:
                return;
        }
    }
}
