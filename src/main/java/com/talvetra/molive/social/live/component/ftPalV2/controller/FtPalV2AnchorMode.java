package com.talvetra.molive.social.live.component.ftPalV2.controller;

import com.talvetra.molive.connect.common.mode.ModeCallbacks;
import com.talvetra.molive.connect.common.mode.PlaceholderConnectMode;

/**
 * The anchor's pal v2 connect mode belongs to the larger program, not to this module: here it
 * only holds its place in the mode controller's list and is never supported.
 */
public class FtPalV2AnchorMode extends PlaceholderConnectMode {
    /**
     * Adds nothing to its base class, so the callbacks go straight to PlaceholderConnectMode.
     */
    public FtPalV2AnchorMode(ModeCallbacks callbacks) {
        super(callbacks);
    }
}
