package com.talvetra.molive.common.component.common.evet;

/**
 * An event that a CmpDispatcher delivers to the components' @OnCmpEvent methods.
 */
public interface BaseCmpEvent {
}
