package com.talvetra.molive.gui.common.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup of the live room's activity. Type 2 is a panel with input: it takes focus and the soft
 * keyboard resizes it.
 */
public class BasePopupWindow extends PopupWindow {
    private final Activity activity;

    public BasePopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public Context getContext() {
        return activity;
    }

    public void setType(int type) {
        if (type == 2) {
            setFocusable(true);
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public View findViewById(int id) {
        return getContentView() == null ? null : getContentView().findViewById(id);
    }
}
