package com.talvetra.molive.gui.activities.live.component.giftmenu.event;

import com.talvetra.molive.foundation.eventcenter.event.BaseEvent;

/**
 * A panel of the room (its type; 2 is the gift panel) popped up.
 */
public class OnWindowPopEvent extends BaseEvent {
    /**
     * Receivers compare this with the panel type they care about; no value is checked here.
     */
    private final int type;

    public OnWindowPopEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
