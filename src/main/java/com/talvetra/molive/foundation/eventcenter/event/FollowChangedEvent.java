/*
 * An immutable event holding the id of the user whose follow changed and the new follow state,
 * both set at construction and read through two getters.
 */
package com.talvetra.molive.foundation.eventcenter.event;

/**
 * The current user followed or unfollowed someone.
 */
public class FollowChangedEvent extends BaseEvent {
    private final String momoId;
    private final boolean followState;

    public FollowChangedEvent(String momoId, boolean followState) {
        this.momoId = momoId;
        this.followState = followState;
    }

    public String getMomoId() {
        return momoId;
    }

    /** True: now followed. */
    public boolean getFollowState() {
        return followState;
    }
}
