package app.ui;

import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import app.archive.BundleUtils;

/**
 * type records which constructor was used, 0 for FileNameDialog and 1 for HolidayFragment. onShow
 * casts owner by it, so the two must match.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final int type;
    public final e.k_2 dialog;
    public final DialogFragment owner;

    public DialogShowListener(FileNameDialog owner, e.k_2 dialog) {
        this.type = 0;
        this.owner = owner;
        this.dialog = dialog;
    }

    public DialogShowListener(e.k_2 dialog, HolidayFragment owner) {
        this.type = 1;
        this.dialog = dialog;
        this.owner = owner;
    }

    @Override
    public final void onShow(DialogInterface shownDialog) {
        switch (this.type) {
            case 0:
                {
                    FileNameDialog fileNameDialog = (FileNameDialog) this.owner;
                    e.k_2 alertDialog = this.dialog;
                    int requestCode = FileNameDialog.REQUEST_CODE;

                    /* run Dialog window event later. */
                    View etValue = fileNameDialog.etValue;
                    // Posting to etValue runs the work after this show callback has returned.
                    etValue.post(new androidx.activity.d_2(15, fileNameDialog));

                    alertDialog.k(DialogInterface.BUTTON_POSITIVE)
                            .setOnClickListener(new com.google.android.material.datepicker.l_2(8, fileNameDialog));
                    // The negative button calls cancel(), not dismiss(), so the dialog's cancel
                    // listener also runs.
                    alertDialog.k(DialogInterface.BUTTON_NEGATIVE)
                            .setOnClickListener(new DialogCancelListener(shownDialog, 0));

                    break;
                }
            default:
                {
                    e.k_2 alertDialog = this.dialog;
                    HolidayFragment holidayFragment = (HolidayFragment) this.owner;
                    int flags = HolidayFragment.DEFAULT_FLAGS;
                    i7.l_2.p(BundleUtils.getLifecycleScope(alertDialog), null,
                            new DialogHolidaySuspendLambda(holidayFragment, null), 3);

                    /* Cancel button */
                    alertDialog.k(DialogInterface.BUTTON_NEGATIVE)
                            .setOnClickListener(new DialogCancelListener(shownDialog, 1));

                    alertDialog.k(DialogInterface.BUTTON_NEUTRAL)
                            .setOnClickListener(new DialogActionListener(holidayFragment, alertDialog, 3));

                    break;
                }
        }
    }
}
