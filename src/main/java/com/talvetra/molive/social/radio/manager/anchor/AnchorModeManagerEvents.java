package com.talvetra.molive.social.radio.manager.anchor;

import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter;
import com.talvetra.molive.foundation.eventcenter.event.BaseEvent;

/**
 * Events of the anchor's connect modes, posted on EventCenter.
 */
public final class AnchorModeManagerEvents {
    private AnchorModeManagerEvents() {
    }

    /** The anchor's link manager shows its wait list again. */
    public static class RefreshConnectManagerWaitListEvent extends BaseEvent {
    }

    public static void postRefreshConnectManagerWaitList() {
        EventCenter.post(new RefreshConnectManagerWaitListEvent());
    }
}
