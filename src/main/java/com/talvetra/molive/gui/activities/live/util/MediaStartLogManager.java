package com.talvetra.molive.gui.activities.live.util;

import com.talvetra.molive.foundation.log.Logger;

/**
 * The log of the room's start of live: the API errors met on the way, until one succeeds, and
 * whether the start failed, and why.
 */
public final class MediaStartLogManager {
    private static final MediaStartLogManager INSTANCE = new MediaStartLogManager();
    private String apiError;
    private String startLiveError;

    private MediaStartLogManager() {
    }

    public static MediaStartLogManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only the latest error is kept; each call replaces the one before.
     */
    public void reportAPiErrorLog(String error) {
        apiError = error;
        Logger.e("MediaStartLog", error);
    }

    /** The start got past its API calls: the errors met before don't count any more. */
    public void stopApiErrorLog() {
        apiError = null;
    }

    public boolean isStartLiveError() {
        // A null reason reads as no error, so startLiveError(null) clears the failure.
        return startLiveError != null;
    }

    public void startLiveError(String reason) {
        startLiveError = reason;
    }
}
