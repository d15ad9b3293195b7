package com.talvetra.molive.gui.common.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A dialog that asks the user to confirm: its message, with a confirm and a cancel button.
 */
public final class ConfirmDialog2 {
    /**
     * No instances: only the static factories are used.
     */
    private ConfirmDialog2() {
    }

    public static AlertDialog create(Context context, CharSequence message, DialogInterface.OnClickListener confirmListener) {
        // With a null cancel listener, the cancel button still closes the dialog and nobody is
        // told.
        return AlertDialogHelper.makeConfirm(context, message, confirmListener, null);
    }

    /** The confirm listener's button first, then the cancel one's. */
    public static AlertDialog create(Context context, CharSequence message, DialogInterface.OnClickListener confirmListener,
                                     DialogInterface.OnClickListener cancelListener) {
        return AlertDialogHelper.makeConfirm(context, message, confirmListener, cancelListener);
    }

    /** Without a title, with the texts and listeners of both buttons (the first cancels). */
    public static AlertDialog create(Context context, CharSequence message, CharSequence cancelText, CharSequence confirmText,
                                     DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener confirmListener) {
        // A null title leaves the dialog without a title area.
        return create(context, null, message, cancelText, confirmText, cancelListener, confirmListener);
    }

    /** With a title, and the texts and listeners of both buttons (the first cancels). */
    public static AlertDialog create(Context context, CharSequence title, CharSequence message, CharSequence cancelText,
                                     CharSequence confirmText, DialogInterface.OnClickListener cancelListener,
                                     DialogInterface.OnClickListener confirmListener) {
        // An empty cancelText or confirmText leaves that button out. A null listener still closes
        // the dialog on a tap.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(cancelText, cancelListener)
                .setPositiveButton(confirmText, confirmListener)
                .create();
    }
}
