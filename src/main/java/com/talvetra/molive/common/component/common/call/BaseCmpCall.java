package com.talvetra.molive.common.component.common.call;

/**
 * A call to whichever component answers it (@OnCmpCall), with an answer of type T.
 */
public abstract class BaseCmpCall<T> {
}
