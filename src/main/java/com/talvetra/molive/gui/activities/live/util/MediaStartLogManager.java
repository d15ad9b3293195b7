package com.talvetra.molive.gui.activities.live.util;

/**
 * Whether the room's start of live failed, and why.
 */
public final class MediaStartLogManager {
    private static final MediaStartLogManager INSTANCE = new MediaStartLogManager();
    private String startLiveError;

    private MediaStartLogManager() {
    }

    public static MediaStartLogManager getInstance() {
        return INSTANCE;
    }

    public boolean isStartLiveError() {
        return startLiveError != null;
    }

    public void startLiveError(String reason) {
        startLiveError = reason;
    }
}
