package com.talvetra.molive.connect.baseconnect;

import com.talvetra.molive.connect.common.mode.ModeCallbacks;
import com.talvetra.molive.connect.common.mode.PlaceholderConnectMode;
import com.talvetra.molive.connect.manager.anchor.AnchorModeManagerEvents;
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.ConnectModeEventSubscriber;

/**
 * The anchor's plain connect mode. Its link panel belongs to the larger program; here it is the
 * mode the anchor falls back to: supported only where it is the default (the last of the list),
 * with no controller of its own. Connect mode 1 (a mode's link ended) brings the default back.
 */
public class BaseConnectMode extends PlaceholderConnectMode {
    private final boolean isDefault;

    ConnectModeEventSubscriber connectModeSubscriber;

    public BaseConnectMode(ModeCallbacks callbacks, boolean isDefault) {
        super(callbacks);
        this.isDefault = isDefault;
        // Only the default instance answers, so the room switches once, to the mode it falls back to.
        connectModeSubscriber = new ConnectModeEventSubscriber() {
            @Override
            public void onEventMainThread(AnchorModeManagerEvents.ConnectModeChangeEvent event) {
                // callbacks is the constructor's argument, captured by the anonymous class.
                if (event.mode == 1 && isDefault && callbacks != null) {
                    callbacks.onEvent(BaseConnectMode.this);
                }
            }
        };
        // The subscriber stays registered for the mode's life. release() unregisters it.
        connectModeSubscriber.register();
    }

    @Override
    public boolean isSupport() {
        // Only the default instance is supported, so the anchor falls back on exactly that one.
        return isDefault;
    }

    @Override
    public void release() {
        super.release();
        // Without this, a released mode would keep answering mode changes.
        connectModeSubscriber.unregister();
    }
}
