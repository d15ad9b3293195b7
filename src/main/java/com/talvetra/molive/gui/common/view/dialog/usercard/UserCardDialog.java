package com.talvetra.molive.gui.common.view.dialog.usercard;

import android.app.Dialog;
import android.content.Context;

import com.talvetra.molive.sdk.R;

/**
 * A user's profile card, with its gift button (layout_gift).
 */
public class UserCardDialog extends Dialog {
    public UserCardDialog(Context context) {
        super(context);
        // The layout is set here, so its views can be found right after construction.
        setContentView(R.layout.hani_dialog_user_card);
    }
}
