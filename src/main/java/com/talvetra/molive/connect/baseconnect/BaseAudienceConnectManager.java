package com.talvetra.molive.connect.baseconnect;

import com.talvetra.molive.connect.common.audience.AudienceConnectCallback;
import com.talvetra.molive.connect.common.audience.PlaceholderAudienceConnectManager;
import com.talvetra.molive.connect.manager.audience.AudienceModeManagerEvents;
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber;

/**
 * The viewer's base connect connect mode belongs to the larger program, not to this module: here it
 * holds its place in the mode manager's list, matches no room, and is where connect mode 1 (a
 * mode's link ended) takes the room back to.
 */
public class BaseAudienceConnectManager extends PlaceholderAudienceConnectManager {
    public BaseAudienceConnectManager(AudienceConnectCallback callback) {
        super(callback);
        // The field initializer below runs right after super, so the listener is already set here.
        // onRelease unregisters it.
        connectModeListener.register();
    }

    EventSubscriber<AudienceModeManagerEvents.ConnectModeChangeEvent> connectModeListener = new EventSubscriber<AudienceModeManagerEvents.ConnectModeChangeEvent>() {
        @Override
        public void onEventMainThread(AudienceModeManagerEvents.ConnectModeChangeEvent event) {
            // Only mode 1 is answered. A null callback drops the event.
            if (event.mode == 1 && callback != null) {
                callback.onEvent(BaseAudienceConnectManager.this);
            }
        }
    };

    @Override
    public void onRelease() {
        super.onRelease();
        // Without this, a released manager would still switch the room back on mode 1.
        connectModeListener.unregister();
    }
}
