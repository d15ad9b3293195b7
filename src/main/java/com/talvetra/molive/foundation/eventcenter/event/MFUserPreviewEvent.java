package com.talvetra.molive.foundation.eventcenter.event;

/**
 * A viewer of a friends room asks to preview their own video before linking.
 */
public class MFUserPreviewEvent extends BaseEvent {
}
