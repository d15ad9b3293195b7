// Stand-in for the media engine's log reports (com.talvetra.molive.media), which is not rebuilt
// here: holds the listener of the media log reports.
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
