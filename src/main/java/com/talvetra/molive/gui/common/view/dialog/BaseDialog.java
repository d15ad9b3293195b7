package com.talvetra.molive.gui.common.view.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The live module's dialog, in one of its themes.
 */
public class BaseDialog extends Dialog {
    /**
     * themeResId picks the style; 0 gives the context's default dialog theme.
     */
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
