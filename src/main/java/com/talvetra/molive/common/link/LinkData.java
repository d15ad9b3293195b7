package com.talvetra.molive.common.link;

import com.talvetra.molive.api.beans.RoomProfileLink;

import java.util.ArrayList;
import java.util.List;

import java.util.HashMap;
import java.util.Map;

/**
 * What the link windows share while the app runs: the linked users the user followed from a
 * window, by momoid.
 */
public final class LinkData {
    private static final LinkData INSTANCE = new LinkData();
    /**
     * The single instance keeps these for the app's life. Callers get the containers themselves,
     * so a change made through one window is seen by all.
     */
    private final Map<String, Boolean> userFollowMap = new HashMap<>();
    private final List<RoomProfileLink.DataEntity.ConferenceItemEntity> linkList = new ArrayList<>();

    private LinkData() {
    }

    public static LinkData getInstance() {
        return INSTANCE;
    }

    /** The linked users of the hall battle the user is in. */
    public List<RoomProfileLink.DataEntity.ConferenceItemEntity> getLinkList() {
        // This is the same list on every call. Callers fill it and clear it.
        return linkList;
    }

    public Map<String, Boolean> getUserFollowMap() {
        return userFollowMap;
    }
}
