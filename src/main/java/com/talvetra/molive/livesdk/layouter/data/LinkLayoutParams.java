package com.talvetra.molive.livesdk.layouter.data;

/**
 * How a link's windows are laid out.
 */
public class LinkLayoutParams {
    /** Rect: each window at its own seat (a rect of the push canvas). */
    public enum LayoutMode {
        Rect
    }
}
