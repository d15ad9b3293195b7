package com.talvetra.molive.foundation.eventcenter.event;

/**
 * Asks the link windows to apply the user's own mute state again.
 */
public class MuteFixEvent extends BaseEvent {
}
