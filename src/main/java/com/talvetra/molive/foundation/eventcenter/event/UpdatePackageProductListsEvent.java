package com.talvetra.molive.foundation.eventcenter.event;

/**
 * The gift panel's product lists are to be loaded again.
 */
public class UpdatePackageProductListsEvent extends BaseEvent {
}
