package com.talvetra.molive.gui.common.view.popupwindow;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * The live room's popups: a PopupWindow with a type (1: a tip).
 */
public class BasePopupWindow extends PopupWindow {
    private int type;

    public BasePopupWindow(Context context) {
        super(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** The view of this id in the popup's content. */
    public <T extends View> T findViewById(int id) {
        return getContentView().findViewById(id);
    }
}
