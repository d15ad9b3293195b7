package com.talvetra.molive.livesdk.layouter.driver.base;

/**
 * What lays a link's windows out for its room (T).
 */
public interface LayoutDriver<T> {
}
