package com.talvetra.molive.gui.common.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.talvetra.molive.sdk.R;

/**
 * Asks the user to confirm: the listener hears the confirm button; cancel just closes.
 */
public class ConfirmDialog extends AlertDialog {
    private ConfirmDialog(Context context) {
        super(context);
    }

    /** A question with two buttons: the first (negative) and the second (positive), and their listeners. */
    public static ConfirmDialog create(Context context, String message, String firstText, String secondText,
                                       DialogInterface.OnClickListener first, DialogInterface.OnClickListener second) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage(message);
        dialog.setButton(BUTTON_NEGATIVE, firstText, first);
        dialog.setButton(BUTTON_POSITIVE, secondText, second);
        return dialog;
    }

    public ConfirmDialog(Context context, String message, DialogInterface.OnClickListener confirmListener) {
        super(context);
        setMessage(message);
        setButton(BUTTON_POSITIVE, context.getString(R.string.hani_confirm), confirmListener);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.hani_cancel), (DialogInterface.OnClickListener) null);
    }
}
