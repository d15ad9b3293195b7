/*
 * Keeps at most one float window in a static field that outlives any single screen, and is null
 * when nothing is held.
 */
package com.talvetra.molive.radio.room.compenent;

import com.talvetra.molive.newradio.floatwindow.NewRadioFloatWindow;

/**
 * Holds the float window of the minimized radio room.
 */
public final class NewRadioFloatViewHolder {
    private static NewRadioFloatWindow floatView;

    private NewRadioFloatViewHolder() {
    }

    public static NewRadioFloatWindow getFloatView() {
        return floatView;
    }

    /**
     * Assigning a new window here does not close the old one. NewRadioFloatWindow.close clears the
     * field by passing null.
     */
    public static void setFloatView(NewRadioFloatWindow window) {
        floatView = window;
    }
}
