package com.talvetra.molive.foundation.eventcenter.event;

/**
 * The current user followed or unfollowed someone.
 */
public class FollowChangedEvent extends BaseEvent {
    private final String userId;
    private final boolean followed;

    public FollowChangedEvent(String userId, boolean followed) {
        this.userId = userId;
        this.followed = followed;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isFollowed() {
        return followed;
    }
}
