package com.talvetra.molive.common.link;

import java.util.HashMap;
import java.util.Map;

/**
 * What the link windows share while the app runs: the linked users the user followed from a
 * window, by momoid.
 */
public final class LinkData {
    private static final LinkData INSTANCE = new LinkData();
    private final Map<String, Boolean> userFollowMap = new HashMap<>();

    private LinkData() {
    }

    public static LinkData getInstance() {
        return INSTANCE;
    }

    public Map<String, Boolean> getUserFollowMap() {
        return userFollowMap;
    }
}
