/*
 * Wraps a Switch so only user-driven changes reach the listener. setOn raises a flag around
 * setChecked, and the internal checked-change listener skips the callback while it is set.
 */
package com.talvetra.molive.gui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * An on/off switch that tells its listener when the user turns it.
 */
public class ShSwitchView extends Switch {
    public interface OnSwitchStateChangeListener {
        void onSwitchStateChange(boolean isOn, boolean needAnim);
    }

    private OnSwitchStateChangeListener listener;
    /**
     * True only during setOn's setChecked call, which notifies synchronously.
     */
    private boolean setting;

    public ShSwitchView(Context context) {
        this(context, null);
    }

    public ShSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calling setOnCheckedChangeListener on this view again would replace this listener and
        // stop onSwitchStateChange.
        setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!setting && listener != null) {
                    // needAnim is always true on this path.
                    listener.onSwitchStateChange(isChecked, true);
                }
            }
        });
    }

    /** Sets the state without telling the listener. */
    public void setOn(boolean on) {
        setting = true;
        setChecked(on);
        setting = false;
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        this.listener = listener;
    }
}
