package com.talvetra.molive.foundation.eventcenter.eventsubscriber;

import com.talvetra.molive.connect.manager.anchor.AnchorModeManagerEvents;

/**
 * Hears the anchor's connect-mode changes (AnchorModeManagerEvents.changeConnectMode).
 */
public abstract class ConnectModeEventSubscriber extends EventSubscriber<AnchorModeManagerEvents.ConnectModeChangeEvent> {
}
