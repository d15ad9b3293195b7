package com.talvetra.molive.connect.doubleice.anchor;

import com.talvetra.molive.connect.common.mode.ModeCallbacks;
import com.talvetra.molive.connect.common.mode.PlaceholderConnectMode;

/**
 * The anchor's double-ice connect mode belongs to the larger program, not to this module: here it
 * only holds its place in the mode controller's list and is never supported.
 */
public class DoubleIceAnchorMode extends PlaceholderConnectMode {
    /**
     * Only passes the callbacks on. The mode stays ConnectMode.None and has no controller.
     */
    public DoubleIceAnchorMode(ModeCallbacks callbacks) {
        super(callbacks);
    }
}
