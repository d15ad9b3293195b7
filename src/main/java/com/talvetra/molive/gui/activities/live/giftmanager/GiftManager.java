package com.talvetra.molive.gui.activities.live.giftmanager;

import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Where the gifts sent to a linked user show: the container of their window, by user id.
 */
public final class GiftManager {
    private static final GiftManager INSTANCE = new GiftManager();
    private final Map<String, ViewGroup> containers = new HashMap<>();

    private GiftManager() {
    }

    public static GiftManager getInstance() {
        return INSTANCE;
    }

    public void registGiftMsg(String momoId, ViewGroup container) {
        if (momoId != null) {
            containers.put(momoId, container);
        }
    }

    public void unRegistGiftMsg(String momoId) {
        containers.remove(momoId);
    }
}
