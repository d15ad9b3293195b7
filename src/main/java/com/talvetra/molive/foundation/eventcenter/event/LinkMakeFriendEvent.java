package com.talvetra.molive.foundation.eventcenter.event;

import java.util.List;

/**
 * What happened to the friends (make-friend) link of the room: its type, and the wait list or
 * connect time that goes with it.
 */
public class LinkMakeFriendEvent extends BaseEvent {
    /**
     * The type values are not contiguous; match on these constants, not a range.
     */
    public static final int TYPE_OPEN_MAKE_FRIEND = 1;
    public static final int TYPE_CLOSE_MAKE_FRIEND = 3;
    public static final int TYPE_UPDATE_WAITUSER = 7;
    public static final int TYPE_UPDATE_PROFILELINK = 11;

    private final int type;
    /**
     * Set only by the wait-list constructor; with any other type they stay 0 and null.
     */
    private int waitCount;
    private List<String> waitAvatars;
    /**
     * Stays null unless setConnectTime is called.
     */
    private String connectTime;

    public LinkMakeFriendEvent(int type) {
        this.type = type;
    }

    /** A wait list update: how many wait, and their avatars. */
    public LinkMakeFriendEvent(int waitCount, List<String> waitAvatars) {
        // This constructor always makes a TYPE_UPDATE_WAITUSER event.
        this(TYPE_UPDATE_WAITUSER);
        this.waitCount = waitCount;
        this.waitAvatars = waitAvatars;
    }

    public int getType() {
        return type;
    }

    public int getWaitCount() {
        return waitCount;
    }

    public List<String> getWaitAvatars() {
        return waitAvatars;
    }

    public String getConnectTime() {
        return connectTime;
    }

    public void setConnectTime(String connectTime) {
        this.connectTime = connectTime;
    }
}
