package com.talvetra.molive.foundation.eventcenter.event;

import com.talvetra.molive.common.component.common.evet.BaseCmpEvent;

/**
 * The viewer picked another star of the multi-room (null: none).
 */
public class MultiRoomSelectStarChangedEvent implements BaseCmpEvent {
    /**
     * Null means no star is picked, so readers must handle a null starId.
     */
    private final String starId;

    public MultiRoomSelectStarChangedEvent(String starId) {
        this.starId = starId;
    }

    public String getStarId() {
        return starId;
    }
}
