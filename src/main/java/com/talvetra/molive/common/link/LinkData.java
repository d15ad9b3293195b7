package com.talvetra.molive.common.link;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the room's link knows across its windows: whom the current user followed.
 */
public final class LinkData {
    private static final LinkData INSTANCE = new LinkData();
    private final Map<String, Boolean> followMap = new ConcurrentHashMap<>();

    private LinkData() {
    }

    public static LinkData getInstance() {
        return INSTANCE;
    }

    public Map<String, Boolean> getFollowMap() {
        return followMap;
    }
}
