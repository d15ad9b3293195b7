package com.talvetra.molive.connect.pal.anchor;

import com.talvetra.molive.connect.common.mode.ModeCallbacks;
import com.talvetra.molive.connect.common.mode.PlaceholderConnectMode;

/**
 * The anchor's pal connect mode belongs to the larger program, not to this module: here it
 * only holds its place in the mode controller's list and is never supported.
 */
public class PalAnchorMode extends PlaceholderConnectMode {
    public PalAnchorMode(ModeCallbacks callbacks) {
        // This only passes the callbacks to the placeholder base, which holds all of this mode's
        // behaviour.
        super(callbacks);
    }
}
