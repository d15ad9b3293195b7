package com.talvetra.molive.gui.common.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Makes the room's plain dialogs.
 */
public final class AlertDialogHelper {
    /**
     * No instances: only the static factory is used.
     */
    private AlertDialogHelper() {
    }

    /** Asks to confirm the message: confirm and cancel each go to their listener. */
    public static AlertDialog makeConfirm(Context context, CharSequence message, DialogInterface.OnClickListener confirmListener,
                                          DialogInterface.OnClickListener cancelListener) {
        // Button texts are fixed here, not taken from resources. A null cancelListener still
        // works: a tap on either button closes the dialog.
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton("取消", cancelListener)
                .setPositiveButton("确定", confirmListener)
                .create();
    }
}
