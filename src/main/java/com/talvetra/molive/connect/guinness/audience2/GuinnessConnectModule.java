/*
 * Publisher-side Guinness connect mode. Its constructor registers a subscriber for connect-mode
 * change events; on mode 25 the subscriber rewrites the live profile and notifies the mode
 * callbacks with this module. createController produces a GuinnessPublisherController. release
 * must be called so the subscriber is unregistered, because it stays registered from construction
 * until then.
 */
package com.talvetra.molive.connect.guinness.audience2;

import com.talvetra.molive.connect.common.base.ConnectController;
import com.talvetra.molive.connect.common.mode.ModeCallbacks;
import com.talvetra.molive.connect.common.mode.LiveConnectMode;
import com.talvetra.molive.connect.constant.ConnectMode;
import com.talvetra.molive.connect.manager.anchor.AnchorModeManagerEvents;
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.ConnectModeEventSubscriber;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;

public class GuinnessConnectModule extends LiveConnectMode<GuinnessPublisherController> {

    ConnectModeEventSubscriber connectModeSubscriber;

    public GuinnessConnectModule(ModeCallbacks presenter) {
        super(presenter);
        // The subscriber is created and registered in the constructor, so each instance listens
        // from creation onward.
        connectModeSubscriber = new ConnectModeEventSubscriber() {
            @Override
            public void onEventMainThread(AnchorModeManagerEvents.ConnectModeChangeEvent event) {
                // switching to link model 25 turns the room into room type 12
                if (event.mode == 25) {
                    // The shared profile is changed before notifying, so handlers that read it
                    // during onEvent already see link model 25 and room type 12.
                    getLiveData().getProfile().setLink_model(25);
                    getLiveData().getProfile().setRtype(12);
                    // With no callbacks set, the profile is still rewritten but no one is
                    // notified.
                    if (callbacks != null) {
                        callbacks.onEvent(GuinnessConnectModule.this);
                    }
                }
            }
        };
        connectModeSubscriber.register();
    }

    @Override
    public boolean isSupport() {
        return false;
    }

    public GuinnessPublisherController createPublisherController(ILiveActivity activity) {
        return new GuinnessPublisherController(activity);
    }

    @Override
    public ConnectMode getConnectMode() {
        return ConnectMode.Guinness;
    }

    @Override
    public ILiveActivity.LiveMode getLiveMode() {
        return ILiveActivity.LiveMode.Guinness;
    }

    @Override
    public ConnectController createController(ILiveActivity activity) {
        return createPublisherController(activity);
    }

    @Override
    public void release() {
        super.release();
        // Unregistering after super.release balances the constructor's register. Without it, the
        // subscriber would keep receiving events and rewriting the profile after release.
        connectModeSubscriber.unregister();
    }
}
