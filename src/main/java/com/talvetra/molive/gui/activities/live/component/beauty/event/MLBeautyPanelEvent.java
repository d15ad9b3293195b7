package com.talvetra.molive.gui.activities.live.component.beauty.event;

import com.talvetra.molive.foundation.eventcenter.event.BaseEvent;

/**
 * Asks the beauty panel to act ("switch": open or close it).
 */
public class MLBeautyPanelEvent extends BaseEvent {
    private final String action;

    public MLBeautyPanelEvent(String action) {
        // The action is kept as given; nothing here checks it against the known actions.
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
