package com.talvetra.molive.gui.view.anchortool.bytedance.dialog;

import android.app.Activity;

/**
 * Creates the anchor tool of a kind of user (7: a linking guest) in a link mode.
 */
public final class ByteDanceDialogFactory {
    /**
     * A static factory only; never instantiated.
     */
    private ByteDanceDialogFactory() {
    }

    public static AnchorToolDialog create(Activity activity, int type, int linkMode) {
        // Each call builds a new dialog.
        return new AnchorToolDialog(activity);
    }
}
