package com.talvetra.molive.connect.common.connect;

import android.app.Activity;
import android.content.DialogInterface;

import com.talvetra.molive.gui.common.view.dialog.ConfirmDialog;

/**
 * The dialogs of linking.
 */
public final class ConnectDialogHelper {
    private ConnectDialogHelper() {
    }

    /** Asks to confirm; the listener hears the confirm button. */
    public static ConfirmDialog showConfirmDialog(Activity activity, String message, DialogInterface.OnClickListener confirmListener) {
        // Shown at once and returned so the caller can dismiss it.
        ConfirmDialog dialog = new ConfirmDialog(activity, message, confirmListener);
        dialog.show();
        return dialog;
    }

    /** Asks to agree or refuse (these texts); the dismiss listener hears any closing. */
    public static ConfirmDialog showConfirmDialog(Activity activity, String message, int agreeText, DialogInterface.OnClickListener agreeListener,
                                                  int refuseText, DialogInterface.OnClickListener refuseListener,
                                                  DialogInterface.OnDismissListener dismissListener) {
        // create takes the refuse text and listener before the agree ones, the reverse of this
        // method's order. Both text ids go through getString, so they must be string resources.
        ConfirmDialog dialog = ConfirmDialog.create(activity, message, activity.getString(refuseText), activity.getString(agreeText),
                refuseListener, agreeListener);
        // Set before show, so no closing is missed.
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
        return dialog;
    }
}
