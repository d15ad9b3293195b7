package com.talvetra.molive.gui.activities.live.component.common.live.event;

import com.talvetra.molive.common.component.common.evet.BaseCmpEvent;

/**
 * The user picked a recipient in the gift panel.
 */
public class OnGiftMenuSelectEvent implements BaseCmpEvent {
    private final String momoId;

    public OnGiftMenuSelectEvent(String momoId) {
        // The recipient's momo id as the gift panel passed it; it is not checked here.
        this.momoId = momoId;
    }

    public String getMomoId() {
        return momoId;
    }
}
