/*
 * Event types posted through EventCenter for audience connect handling, plus static helpers that
 * build and post the close-self and mode-change events in one call; SwitchModeEvent and
 * AidSwitchLandEvent carry no data.
 */
package com.talvetra.molive.connect.manager.audience;

import com.talvetra.molive.connect.common.audience.AudienceConnect;
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter;
import com.talvetra.molive.foundation.eventcenter.event.BaseEvent;

public class AudienceModeManagerEvents {

    public static class SwitchModeEvent extends BaseEvent {
    }
    public static class AidSwitchLandEvent extends BaseEvent {
    }
    public static class CloseSelfEvent extends BaseEvent {
        /**
         * The connection the event refers to; it is package-private, so only code in this package
         * can read it.
         */
        AudienceConnect audienceConnection;

        public CloseSelfEvent(AudienceConnect audienceConnection) {
            this.audienceConnection = audienceConnection;
        }
    }

    public static void postCloseSelf(AudienceConnect audienceConnection) {
        EventCenter.post(new CloseSelfEvent(audienceConnection));
    }

    public static class ConnectModeChangeEvent extends BaseEvent {
        /**
         * The integer passed unchanged to postConnectModeChange.
         */
        public int mode;

        public ConnectModeChangeEvent(int mode) {
            this.mode = mode;
        }
    }

    public static void postConnectModeChange(int mode) {
        EventCenter.post(new ConnectModeChangeEvent(mode));
    }

}
