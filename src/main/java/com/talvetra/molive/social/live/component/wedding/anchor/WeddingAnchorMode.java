package com.talvetra.molive.social.live.component.wedding.anchor;

import com.talvetra.molive.connect.common.mode.ModeCallbacks;
import com.talvetra.molive.connect.common.mode.PlaceholderConnectMode;

/**
 * The anchor's wedding connect mode belongs to the larger program, not to this module: here it
 * only holds its place in the mode controller's list and is never supported.
 */
public class WeddingAnchorMode extends PlaceholderConnectMode {
    /**
     * Passes the callbacks to the placeholder parent; nothing here changes whether the mode is
     * supported.
     */
    public WeddingAnchorMode(ModeCallbacks callbacks) {
        super(callbacks);
    }
}
