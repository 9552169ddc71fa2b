/*
 * Button click handler that cancels the dialog it was built with; both type values do the same.
 * Cancelling, unlike dismissing, also runs the dialog's cancel listener, such as a
 * DialogFragment's onCancel.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;

public final class DialogCancelListener implements View.OnClickListener {
    public final int type;
    public final DialogInterface dialog;

    public DialogCancelListener(DialogInterface dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                {
                    DialogInterface target = this.dialog;
                    target.cancel();

                    return;
                }
            default:
                {
                    DialogInterface target = this.dialog;
                    target.cancel();

                    return;
                }
        }
    }
}
