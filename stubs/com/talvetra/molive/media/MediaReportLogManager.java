// Stand-in for the publishing engine's reports (com.talvetra.molive.media): holds the one listener
// that hears them; a test or the start reports through it.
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

    public void unregister() {
        listener = null;
    }

    public MediaLogListener getListener() {
        return listener;
    }
}
