package com.talvetra.molive.foundation.eventcenter.event;

/**
 * Asks the live room to open its start-link panel.
 */
public class StartLinkPanelEvent {
}
