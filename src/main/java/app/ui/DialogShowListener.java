/*
 * Finishes setting up an AlertDialog once it is shown, for one of two owners chosen by the
 * constructor used: a FileNameDialog (type 0) or a HolidayFragment (type 1). The work happens in
 * onShow because getButton returns the buttons only after the dialog has been created. Replacing a
 * button's click listener also stops the dialog from closing by itself when that button is
 * pressed, so the owner decides when to dismiss.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final int type;
    public final AlertDialog dialog;
    public final DialogFragment owner;

    public DialogShowListener(FileNameDialog owner, AlertDialog dialog) {
        this.type = 0;
        this.owner = owner;
        this.dialog = dialog;
    }

    public DialogShowListener(AlertDialog dialog, HolidayFragment owner) {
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
                    AlertDialog alertDialog = this.dialog;

                    /* run Dialog window event later. */
                    View etValue = fileNameDialog.mEtValue;
                    // View.post queues the action on the UI thread, so it runs after this show
                    // callback returns rather than inside it.
                    etValue.post(new PostedUiAction(15, fileNameDialog));

                    // The positive button calls confirm, which then owns closing the dialog.
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                            .setOnClickListener(v -> fileNameDialog.confirm());
                    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                            .setOnClickListener(new DialogCancelListener(shownDialog, 0));

                    break;
                }
            default:
                {
                    AlertDialog alertDialog = this.dialog;
                    HolidayFragment holidayFragment = (HolidayFragment) this.owner;
                    // The coroutine runs in the fragment's lifecycle scope, so it is cancelled
                    // when the fragment is destroyed.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(holidayFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            new DialogHolidaySuspendLambda(holidayFragment));

                    /* Cancel button */
                    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                            .setOnClickListener(new DialogCancelListener(shownDialog, 1));

                    // The neutral button is routed to DialogActionListener with action 3; the
                    // positive button keeps its default behaviour.
                    alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL)
                            .setOnClickListener(new DialogActionListener(holidayFragment, alertDialog, 3));

                    break;
                }
        }
    }
}
