package com.talvetra.molive.gui.activities.live.giftmanager;

import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Where the gifts sent to each user of the room are shown: the view a window registers for its
 * user.
 */
public final class GiftManager {
    private static final GiftManager INSTANCE = new GiftManager();
    private final Map<String, ViewGroup> giftViews = new HashMap<>();

    private GiftManager() {
    }

    public static GiftManager getInstance() {
        return INSTANCE;
    }

    public void registGiftMsg(String momoId, ViewGroup view) {
        // A null id is ignored, and registering the same id again replaces its view.
        if (momoId != null) {
            giftViews.put(momoId, view);
        }
    }

    /**
     * Removing an id that was never registered does nothing.
     */
    public void unRegistGiftMsg(String momoId) {
        giftViews.remove(momoId);
    }
}
