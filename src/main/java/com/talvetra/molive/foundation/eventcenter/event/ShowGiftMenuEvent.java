package com.talvetra.molive.foundation.eventcenter.event;

/**
 * Asks the live room to open its gift menu.
 */
public class ShowGiftMenuEvent extends BaseEvent {
}
