package com.talvetra.molive.gui.activities.live.bottommenu.cmpevent;

import com.talvetra.molive.common.component.common.evet.BaseCmpEvent;

/**
 * The room's link (connect) menu was clicked.
 */
public class OnConnectMenuClickCmpEvent implements BaseCmpEvent {
    private final int position;

    public OnConnectMenuClickCmpEvent() {
        // The plain menu click carries position 0, which no seat uses.
        this(0);
    }

    /** From the empty seat at this position (1 the first; 0 from the menu). */
    public OnConnectMenuClickCmpEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
