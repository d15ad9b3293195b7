// Stand-in for the media engine's log reports (com.talvetra.molive.media), which is not rebuilt
// here: holds the listener of the media log reports and tells it when a heartbeat report failed.
package com.talvetra.molive.media;

import com.talvetra.molive.media.report.MediaLogListener;

public final class MediaReportLogManager {
    private static final MediaReportLogManager INSTANCE = new MediaReportLogManager();
    private MediaLogListener listener;

    private MediaReportLogManager() {
    }

    public static MediaReportLogManager getInstance() {
        return INSTANCE;
    }

    public void register(MediaLogListener listener) {
        this.listener = listener;
    }

    /** The link's heartbeat report failed. */
    public void heartbeatFailed() {
        if (listener != null) {
            listener.reportHeartbeatFailure();
        }
    }

    public void unregister() {
        listener = null;
    }

    public MediaLogListener getListener() {
        return listener;
    }
}
