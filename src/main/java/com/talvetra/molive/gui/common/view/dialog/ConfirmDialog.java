package com.talvetra.molive.gui.common.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A dialog with a message and two choices: a negative and a positive button.
 */
public class ConfirmDialog extends AlertDialog {
    protected ConfirmDialog(Context context) {
        super(context);
    }

    public static ConfirmDialog create(Context context, CharSequence message, CharSequence negativeText, CharSequence positiveText,
                                       DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage(message);
        dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
        dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
        return dialog;
    }
}
