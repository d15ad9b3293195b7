package com.talvetra.molive.foundation.eventcenter.event;

/**
 * For the gift panel: the gift panel reloads its gifts.
 */
public class UpdateProductListsEvent extends BaseEvent {
}
