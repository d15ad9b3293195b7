/*
 * Reacts on the main thread to connect-mode change events for the controller's friends link model
 * (6), and ignores every other mode. If this controller is not already the current mode, or no
 * current mode or connect controller exists yet, it reports the switch through the mode callbacks.
 * An active push is stopped first, and the report is made only from the stop listener. If the mode
 * is already running, the existing connect controller instead receives a settings-changed event.
 */
package com.talvetra.molive.connect.friends.link;

import com.talvetra.molive.connect.manager.anchor.AnchorModeManagerEvents;
import com.talvetra.molive.connect.manager.cmpevent.OnConnectSettingsChangedEvent;
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.ConnectModeEventSubscriber;
import com.talvetra.molive.media.publish.PublishView;

class ConnectModeSubscriber extends ConnectModeEventSubscriber {
    final FriendsModeController controller;

    ConnectModeSubscriber(FriendsModeController controller) {
        this.controller = controller;
    }

    @Override
    public void onEventMainThread(AnchorModeManagerEvents.ConnectModeChangeEvent event) {
        if (event.mode == controller.getFriendsLinkModel()) {
            if (controller.getCurrentMode() == null || controller.getController() == null || controller.getCurrentMode() != controller) {
                // With no callbacks set, a requested switch to this mode is dropped silently.
                if (controller.callbacks != null) {
                    if (controller.getPublishView() != null && controller.getPublishView().isPublishing()) {
                        // The callback runs only inside onStopped, so the mode switch is reported
                        // after publishing has stopped rather than while frames are still being
                        // pushed.
                        controller.getPublishView().stopPush(112, new PublishView.StopPushListener() {
                            public void onStopped() {
                                controller.callbacks.onEvent(controller);
                            }
                        });
                    } else {
                        controller.callbacks.onEvent(controller);
                    }
                }
            } else {
                controller.getController().onSettingsChanged(new OnConnectSettingsChangedEvent());
            }
        }
    }
}
