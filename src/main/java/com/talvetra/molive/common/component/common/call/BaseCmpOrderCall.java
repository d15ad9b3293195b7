package com.talvetra.molive.common.component.common.call;

/**
 * A call offered to the components' @OnCmpOrderCall methods by priority; the first answer wins.
 */
public abstract class BaseCmpOrderCall<T> {
}
