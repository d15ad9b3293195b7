/*
 * Registers the live-together connect mode. It gives its connect mode and live mode, creates a
 * LiveTogetherController as the mode's view and reports that it does not support a floating
 * window. A subscriber created in the constructor listens for connect mode change events. When an
 * event's mode equals this mode's type, it hands this manager to the mode callbacks. The
 * subscriber stays registered from construction until release.
 */
package com.talvetra.molive.connect.liveTogether.arena;

import com.talvetra.molive.connect.common.base.ConnectController;
import com.talvetra.molive.connect.common.mode.LiveConnectMode;
import com.talvetra.molive.connect.common.mode.ModeCallbacks;
import com.talvetra.molive.connect.constant.ConnectMode;
import com.talvetra.molive.connect.manager.anchor.AnchorModeManagerEvents;
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.ConnectModeEventSubscriber;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;

public class LiveTogetherManager extends LiveConnectMode<LiveTogetherController> {

    ConnectModeEventSubscriber modeChangeSubscriber;

    public LiveTogetherManager(ModeCallbacks modeCallbacks) {
        super(modeCallbacks);
        modeChangeSubscriber = new ConnectModeEventSubscriber() {
            @Override
            public void onEventMainThread(AnchorModeManagerEvents.ConnectModeChangeEvent event) {
                // Events for other modes, or events arriving while no callbacks are set, are
                // ignored.
                if (event.mode == getModeType() && callbacks != null) {
                    callbacks.onEvent(LiveTogetherManager.this);
                }
            }
        };
        modeChangeSubscriber.register();
    }

    @Override
    public ConnectMode getConnectMode() {
        return ConnectMode.LiveTogether;
    }

    public LiveTogetherController createController(ILiveActivity liveActivity) {
        return new LiveTogetherController(liveActivity);
    }

    /**
     * Compared with ConnectModeChangeEvent.mode in the subscriber, so this must match the value
     * used by whoever posts that event.
     */
    public int getModeType() {
        return 104;
    }

    public ConnectController createView(ILiveActivity iLiveActivity) {
        // Delegates to createController, so each call returns a new controller.
        return createController(iLiveActivity);
    }

    public boolean supportsFloatingWindow() {
        return false;
    }

    @Override
    public ILiveActivity.LiveMode getLiveMode() {
        return ILiveActivity.LiveMode.LiveTogether;
    }

    @Override
    public void release() {
        super.release();
        // After this, mode change events no longer reach the callbacks through this manager.
        modeChangeSubscriber.unregister();
    }
}
