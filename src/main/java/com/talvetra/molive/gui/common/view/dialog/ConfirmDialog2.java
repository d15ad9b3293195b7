package com.talvetra.molive.gui.common.view.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * A confirm dialog with a title.
 */
public class ConfirmDialog2 extends ConfirmDialog {
    private ConfirmDialog2(Context context) {
        super(context);
    }

    public static ConfirmDialog2 create(Context context, String title, String message, String firstText, String secondText,
                                        DialogInterface.OnClickListener first, DialogInterface.OnClickListener second) {
        ConfirmDialog2 dialog = new ConfirmDialog2(context);
        dialog.setTitle(title);
        dialog.setButtons(message, firstText, secondText, first, second);
        return dialog;
    }
}
