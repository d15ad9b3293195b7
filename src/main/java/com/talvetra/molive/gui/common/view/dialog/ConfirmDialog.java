package com.talvetra.molive.gui.common.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks the user to confirm: the listener hears the confirm button; cancel just closes.
 */
public class ConfirmDialog extends AlertDialog {
    private CharSequence message;

    public ConfirmDialog(Context context, String message, DialogInterface.OnClickListener confirmListener) {
        super(context);
        this.message = message;
        setMessage(message);
        setButton(BUTTON_POSITIVE, "确定", confirmListener);
        setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
    }

    /**
     * A dialog of two choices whose buttons don't close it: each listener closes it if it is done
     * (the left one on the negative button, the right one on the positive).
     */
    public static ConfirmDialog create(Context context, String message, String leftText, String rightText,
                                       DialogInterface.OnClickListener leftListener, DialogInterface.OnClickListener rightListener) {
        ConfirmDialog dialog = new ConfirmDialog(context, message, null);
        dialog.setButton(BUTTON_NEGATIVE, leftText, (DialogInterface.OnClickListener) null);
        dialog.setButton(BUTTON_POSITIVE, rightText, (DialogInterface.OnClickListener) null);
        dialog.setOnShowListener(shown -> {
            dialog.getButton(BUTTON_NEGATIVE).setOnClickListener(v -> leftListener.onClick(dialog, BUTTON_NEGATIVE));
            dialog.getButton(BUTTON_POSITIVE).setOnClickListener(v -> rightListener.onClick(dialog, BUTTON_POSITIVE));
        });
        return dialog;
    }

    /** Shows its first message again. */
    public void reset() {
        setMessage(message);
    }
}
