package com.talvetra.molive.gui.activities.live.component.common.live.event;

import com.talvetra.molive.foundation.eventcenter.event.BaseEvent;

/**
 * The link's windows show (or hide) their encoding (bit rate and size).
 */
public class ShowLinkEncodeDataEvent extends BaseEvent {
    /**
     * Fixed at construction: true asks the windows to show their encoding, false asks them to hide
     * it.
     */
    private final boolean showEncodeData;

    public ShowLinkEncodeDataEvent(boolean showEncodeData) {
        this.showEncodeData = showEncodeData;
    }

    public boolean isShowEncodeData() {
        return showEncodeData;
    }
}
