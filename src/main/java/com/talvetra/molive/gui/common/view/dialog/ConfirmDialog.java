package com.talvetra.molive.gui.common.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.talvetra.molive.sdk.R;

/**
 * Asks the user to confirm: the listener hears the confirm button; cancel just closes.
 */
public class ConfirmDialog extends AlertDialog {
    public ConfirmDialog(Context context, String message, DialogInterface.OnClickListener confirmListener) {
        super(context);
        setMessage(message);
        // Texts come from resources, so they follow the app's language.
        setButton(BUTTON_POSITIVE, context.getString(R.string.hani_confirm), confirmListener);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.hani_cancel), (DialogInterface.OnClickListener) null);
    }

    /**
     * Private: the create factories set message and buttons after this.
     */
    private ConfirmDialog(Context context) {
        super(context);
    }

    /** A dialog with a negative and a positive choice, each with its text and listener. */
    public static ConfirmDialog create(Context context, String message, String negativeText, String positiveText,
                                       DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage(message);
        dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
        dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
        return dialog;
    }

    /** A dialog with a title and one choice. */
    public static ConfirmDialog create(Context context, String title, String message, String positiveText,
                                       DialogInterface.OnClickListener positiveListener) {
        // A null negative text means no negative button is laid out, so only the positive one
        // shows.
        ConfirmDialog dialog = create(context, message, null, positiveText, null, positiveListener);
        dialog.setTitle(title);
        return dialog;
    }

    /** Opens it again as it was, when a choice closed it. */
    public void reset() {
        // Only when hidden. A dismissed AlertDialog keeps its message and buttons, so show()
        // brings it back unchanged.
        if (!isShowing()) {
            show();
        }
    }
}
