package com.talvetra.molive.gui.activities.live.component.giftmenu.event;

import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber;

/**
 * Receives on the main thread, while registered, that a panel of the room was dismissed.
 */
public abstract class OnWindowDismissSubscriber extends EventSubscriber<OnWindowDismissEvent> {
}
