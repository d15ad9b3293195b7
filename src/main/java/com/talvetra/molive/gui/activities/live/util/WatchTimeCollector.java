package com.talvetra.molive.gui.activities.live.util;

/**
 * Collects how the current user watches the room: the last link status is reported with the
 * watch time.
 */
public final class WatchTimeCollector {
    private static final WatchTimeCollector INSTANCE = new WatchTimeCollector();
    /**
     * Only the latest status is kept, and it is 0 until set.
     */
    private int status;

    private WatchTimeCollector() {
    }

    public static WatchTimeCollector obtainCollector() {
        return INSTANCE;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
