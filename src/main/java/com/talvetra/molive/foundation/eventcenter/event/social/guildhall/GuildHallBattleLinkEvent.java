/*
 * An immutable event built in one step from the rival hall's conference items and two integer mute
 * codes, one for the rival host and one for its other guests. The getters return these values
 * unchanged.
 */
package com.talvetra.molive.foundation.eventcenter.event.social.guildhall;

import com.talvetra.molive.api.beans.RoomProfileLink;
import com.talvetra.molive.foundation.eventcenter.event.BaseEvent;

import java.util.List;

/**
 * A hall battle's round: the rival hall's seats, and how the rival's host and guests are muted.
 */
public class GuildHallBattleLinkEvent extends BaseEvent {
    private final List<RoomProfileLink.DataEntity.ConferenceItemEntity> rivalItems;
    private final int hostMute;
    private final int slaverMute;

    public GuildHallBattleLinkEvent(List<RoomProfileLink.DataEntity.ConferenceItemEntity> rivalItems, int hostMute, int slaverMute) {
        this.rivalItems = rivalItems;
        this.hostMute = hostMute;
        this.slaverMute = slaverMute;
    }

    /**
     * Returns the constructor's list itself, not a copy, so a change made by one reader is seen by
     * every other receiver.
     */
    public List<RoomProfileLink.DataEntity.ConferenceItemEntity> getRivalItems() {
        return rivalItems;
    }

    public int getHostMute() {
        return hostMute;
    }

    public int getSlaverMute() {
        return slaverMute;
    }
}
