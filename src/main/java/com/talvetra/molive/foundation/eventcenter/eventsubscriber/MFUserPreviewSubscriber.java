package com.talvetra.molive.foundation.eventcenter.eventsubscriber;

import com.talvetra.molive.foundation.eventcenter.event.MFUserPreviewEvent;

/**
 * Receives the MFUserPreviewEvents on the main thread while registered.
 */
public abstract class MFUserPreviewSubscriber extends EventSubscriber<MFUserPreviewEvent> {
}
