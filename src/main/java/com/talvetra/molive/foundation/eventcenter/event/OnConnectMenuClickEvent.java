package com.talvetra.molive.foundation.eventcenter.event;

/**
 * The link panel of the room was opened.
 */
public class OnConnectMenuClickEvent extends BaseEvent {
}
