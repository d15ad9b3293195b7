package com.talvetra.molive.common.component.common;

/**
 * The view of a component (AbsComponent).
 */
public interface IView {
}
