/*
 * Defines the connect-manager events carried by EventCenter, together with static helpers that
 * build each event and post it. Senders call a helper, and subscribers receive the matching event
 * type with its public fields already filled in. Except for ShowConnectManagerEvent, every event
 * gets its fields from its constructor.
 */
package com.talvetra.molive.connect.manager.anchor;

import com.talvetra.molive.connect.common.base.ConnectController;
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter;
import com.talvetra.molive.foundation.eventcenter.event.BaseEvent;

public class AnchorModeManagerEvents {
    /**
     * Requests a change of connect mode, identified by an integer type. immediate is false unless
     * a caller passes true.
     */
    public static class ConnectModeChangeEvent extends BaseEvent {
        public int mode; //直播间连麦模式类型
        public boolean immediate = false;

        public ConnectModeChangeEvent(int mode, boolean immediate) {
            this.mode = mode;
            this.immediate = immediate;
        }
    }

    /**
     * Carries the id of the user to connect; postConnectUser is the helper that posts it.
     */
    public static class ConnectUserEvent extends BaseEvent {
        public String userId;

        public ConnectUserEvent(String userId) {
            this.userId = userId;
        }
    }

    public static class AidSwitchLandEvent extends BaseEvent {
        public boolean land;

        public AidSwitchLandEvent(boolean land) {
            this.land = land;
        }
    }

    /**
     * Has no constructor, so showConnectManager assigns position after creating the event and
     * before posting it.
     */
    public static class ShowConnectManagerEvent extends BaseEvent {
        public int position;
    }

    /**
     * Carries the controller that asks to close itself, so subscribers can tell which controller
     * the request came from.
     */
    public static class CloseSelfEvent extends BaseEvent {
        public ConnectController controller;

        public CloseSelfEvent(ConnectController controller) {
            this.controller = controller;
        }
    }

    /**
     * Has no fields; receiving this type is itself the request to refresh the wait list.
     */
    public static class RefreshConnectManagerWaitListEvent extends BaseEvent {
    }


    public static void postConnectUser(String userId) {
        EventCenter.post(new ConnectUserEvent(userId));
    }

    public static void changeConnectMode(int type) {
        // The one-argument form always posts with immediate set to false.
        changeConnectMode(type, false);
    }

    public static void changeConnectMode(int type, boolean imeediate) {
        EventCenter.post(new ConnectModeChangeEvent(type, imeediate));
    }

    public static void switchAidLand(boolean land) {
        EventCenter.post(new AidSwitchLandEvent(land));
    }

    public static void showConnectManager(int position) {
        ShowConnectManagerEvent event = new ShowConnectManagerEvent();
        event.position = position;
        EventCenter.post(event);
    }

    public static void closeSelf(ConnectController controller) {
        EventCenter.post(new CloseSelfEvent(controller));
    }

    public static void postRefreshConnectManagerWaitList() {
        EventCenter.post(new RefreshConnectManagerWaitListEvent());
    }
}
