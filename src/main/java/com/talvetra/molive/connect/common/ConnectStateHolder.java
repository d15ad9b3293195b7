/*
 * Single process-wide holder of the conference list last given. Each set replaces the stored
 * reference, and readers get that same list, or null before any set.
 */
package com.talvetra.molive.connect.common;

import com.talvetra.molive.api.beans.RoomProfileLink;

import java.util.List;

/**
 * The room's linked guests as the profile link last gave them.
 */
public final class ConnectStateHolder {
    private static final ConnectStateHolder INSTANCE = new ConnectStateHolder();
    private List<RoomProfileLink.DataEntity.ConferenceItemEntity> conferenceItems;

    private ConnectStateHolder() {
    }

    public static ConnectStateHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Null is accepted and makes getConferenceItems return null.
     */
    public void setConferenceList(List<RoomProfileLink.DataEntity.ConferenceItemEntity> conferenceItems) {
        this.conferenceItems = conferenceItems;
    }

    public List<RoomProfileLink.DataEntity.ConferenceItemEntity> getConferenceItems() {
        return conferenceItems;
    }
}
