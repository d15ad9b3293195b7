package com.talvetra.molive.foundation.eventcenter.event;

/**
 * For the gift panel: the gift panel goes back to the page of the chosen gift.
 */
public class ProductJump2PageEvent extends BaseEvent {
}
