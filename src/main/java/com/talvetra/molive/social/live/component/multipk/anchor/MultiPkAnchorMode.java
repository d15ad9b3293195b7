package com.talvetra.molive.social.live.component.multipk.anchor;

import com.talvetra.molive.connect.common.mode.ModeCallbacks;
import com.talvetra.molive.connect.common.mode.PlaceholderConnectMode;

/**
 * The anchor's multi PK connect mode belongs to the larger program, not to this module: here it
 * only holds its place in the mode controller's list and is never supported.
 */
public class MultiPkAnchorMode extends PlaceholderConnectMode {
    /**
     * Adds nothing to its base class, so the callbacks go straight to PlaceholderConnectMode.
     */
    public MultiPkAnchorMode(ModeCallbacks callbacks) {
        super(callbacks);
    }
}
