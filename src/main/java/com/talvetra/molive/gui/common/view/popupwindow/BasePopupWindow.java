package com.talvetra.molive.gui.common.view.popupwindow;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * The live room's popups: a PopupWindow with a type (1: a tip, 2: a panel with input).
 */
public class BasePopupWindow extends PopupWindow {
    private int type;

    private final Context context;

    public BasePopupWindow(Context context) {
        super(context);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Type 2 is a panel with input: it takes focus and the soft keyboard resizes it. */
    public void setType(int type) {
        this.type = type;
        // Other types keep PopupWindow's defaults. Setting 2 and then another type does not undo
        // the focus or the input mode.
        if (type == 2) {
            setFocusable(true);
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public int getType() {
        return type;
    }

    /** The view of this id in the popup's content. */
    public <T extends View> T findViewById(int id) {
        // Needs a content view set first, since the lookup runs on it.
        return getContentView().findViewById(id);
    }
}
