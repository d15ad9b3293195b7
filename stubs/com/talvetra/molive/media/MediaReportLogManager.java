// Stand-in for the media engine's log reporting (com.talvetra.molive.media): reports the link's
// heartbeat and tells its listener when the report fails.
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

    public void setMediaLogListener(MediaLogListener listener) {
        this.listener = listener;
    }

    /** The heartbeat report failed. */
    public void heartbeatFailed() {
        if (listener != null) {
            listener.reportHeartbeatFailure();
        }
    }

    public void release() {
        listener = null;
    }
}
