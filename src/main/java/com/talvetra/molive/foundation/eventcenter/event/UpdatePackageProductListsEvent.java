package com.talvetra.molive.foundation.eventcenter.event;

/**
 * For the gift panel: the gift panel reloads the package's gifts.
 */
public class UpdatePackageProductListsEvent extends BaseEvent {
}
