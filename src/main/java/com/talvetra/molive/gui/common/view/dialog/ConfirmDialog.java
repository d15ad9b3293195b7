package com.talvetra.molive.gui.common.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A question with two buttons: the first (negative) and the second (positive).
 */
public class ConfirmDialog extends AlertDialog {
    protected ConfirmDialog(Context context) {
        super(context);
    }

    public static ConfirmDialog create(Context context, String message, String firstText, String secondText,
                                       DialogInterface.OnClickListener first, DialogInterface.OnClickListener second) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setButtons(message, firstText, secondText, first, second);
        return dialog;
    }

    protected void setButtons(String message, String firstText, String secondText,
                              DialogInterface.OnClickListener first, DialogInterface.OnClickListener second) {
        setMessage(message);
        setButton(BUTTON_NEGATIVE, firstText, first);
        setButton(BUTTON_POSITIVE, secondText, second);
    }
}
