package com.talvetra.molive.connect.guildhall2.audience

import com.talvetra.molive.foundation.eventcenter.event.StartLinkPanelEvent
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber

/**
 * Hears the room asked to open its start-link panel.
 */
abstract class StartLinkPanelSubscriber : EventSubscriber<StartLinkPanelEvent>()
