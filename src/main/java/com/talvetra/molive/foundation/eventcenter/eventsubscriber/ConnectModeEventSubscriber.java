package com.talvetra.molive.foundation.eventcenter.eventsubscriber;

import com.talvetra.molive.connect.manager.anchor.AnchorModeManagerEvents;

/**
 * Receives the anchor's connect mode changes on the main thread while registered.
 */
public abstract class ConnectModeEventSubscriber extends EventSubscriber<AnchorModeManagerEvents.ConnectModeChangeEvent> {
}
