/*
 * Shows a TipConfig as one TextView dropped below its anchor, and can close it again after a
 * delay; every call that passes the guard builds new content.
 */
package com.talvetra.molive.gui.common.view.popupwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A tip next to a view: its title and text, dismissed after its duration when it closes by itself.
 */
public class TipPopupWindow extends PopupWindow {
    private final Context context;

    public TipPopupWindow(Context context) {
        super(context);
        this.context = context;
    }

    public void show(TipConfig config) {
        // showAsDropDown needs the anchor's window token, so a null config, a null anchor or a
        // detached anchor makes the call return with nothing shown.
        if (config == null || config.anchor == null || config.anchor.getWindowToken() == null) {
            return;
        }
        TextView text = new TextView(context);
        // TextUtils.isEmpty treats null and "" alike; title "Tip" with content "Tap here" shows
        // "Tip", a line break, then "Tap here".
        text.setText(TextUtils.isEmpty(config.title) ? config.content : config.title + "\n" + config.content);
        text.setTextColor(0xFFFFFFFF);
        text.setBackgroundColor(0xCC000000);
        if (config.maxWidth > 0) {
            text.setMaxWidth(config.maxWidth);
        }
        setContentView(text);
        // WRAP_CONTENT sizes the window to the text, which maxWidth caps when it is set.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(config.outsideTouchable);
        showAsDropDown(config.anchor, config.offsetX, config.offsetY);
        if (config.autoDismiss && config.duration > 0) {
            text.postDelayed(this::dismiss, config.duration);
        }
    }
}
