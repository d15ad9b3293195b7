package com.talvetra.molive.foundation.eventcenter.event;

/**
 * The visiting anchor leaves the multi-room.
 */
public class MultiRoomAnchorExitEvent extends BaseEvent {
}
