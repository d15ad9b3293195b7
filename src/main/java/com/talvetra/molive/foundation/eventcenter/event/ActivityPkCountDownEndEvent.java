package com.talvetra.molive.foundation.eventcenter.event;

/**
 * The content activity's PK (pkId) counted down to its end.
 */
public class ActivityPkCountDownEndEvent extends BaseEvent {
    /**
     * Held as given; nothing here checks it for null.
     */
    private final String pkId;

    public ActivityPkCountDownEndEvent(String pkId) {
        this.pkId = pkId;
    }

    public String getPkId() {
        return pkId;
    }
}
