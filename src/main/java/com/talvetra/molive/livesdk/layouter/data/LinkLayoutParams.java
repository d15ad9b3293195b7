package com.talvetra.molive.livesdk.layouter.data;

/**
 * How link windows are placed on the push canvas.
 */
public class LinkLayoutParams {
    /** Rect: each window at its own rect of the canvas; Sei: at the rect the stream's SEI gives it. */
    public enum LayoutMode {
        /**
         * The default of both the converter and the builder.
         */
        Rect,
        Sei
    }
}
