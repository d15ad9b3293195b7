/*
 * An event carrying the hall's list of conference items, fixed at construction, plus a needRefresh
 * flag. That flag is the only mutable field and is changed only through setNeedRefresh.
 */
package com.talvetra.molive.foundation.eventcenter.event;

import com.talvetra.molive.api.beans.RoomProfileLink;
import com.talvetra.molive.common.component.common.evet.BaseCmpEvent;

import java.util.List;

/**
 * The hall's linked users changed (needRefresh: the listeners refresh what they show of them).
 */
public class GuildHallProfileLinkDataChangeEvent implements BaseCmpEvent {
    private final List<RoomProfileLink.DataEntity.ConferenceItemEntity> list;
    /**
     * Left at Java's default of false unless setNeedRefresh is called, because the constructor
     * never sets it.
     */
    private boolean needRefresh;

    public GuildHallProfileLinkDataChangeEvent(List<RoomProfileLink.DataEntity.ConferenceItemEntity> list) {
        this.list = list;
    }

    public List<RoomProfileLink.DataEntity.ConferenceItemEntity> getList() {
        return list;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
