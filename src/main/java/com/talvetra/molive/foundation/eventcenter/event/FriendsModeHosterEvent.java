package com.talvetra.molive.foundation.eventcenter.event;

/**
 * The anchor of a friends room asks for its link panel.
 */
public class FriendsModeHosterEvent extends BaseEvent {
}
