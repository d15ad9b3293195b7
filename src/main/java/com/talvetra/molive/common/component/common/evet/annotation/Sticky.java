package com.talvetra.molive.common.component.common.evet.annotation;

/**
 * Whether an @OnCmpEvent method also receives the last event of its type posted before it
 * registered.
 */
public enum Sticky {
    None,
    /**
     * Replays only the latest event of each exact class. Earlier ones are gone.
     */
    Sticky
}
