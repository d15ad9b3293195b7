package com.talvetra.molive.common.component.common;

/**
 * The view of a room component.
 */
public interface IView {
}
