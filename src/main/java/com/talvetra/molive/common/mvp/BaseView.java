package com.talvetra.molive.common.mvp;

/**
 * A view that a presenter drives.
 */
public interface BaseView {
}
