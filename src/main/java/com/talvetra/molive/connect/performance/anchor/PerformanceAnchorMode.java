package com.talvetra.molive.connect.performance.anchor;

import com.talvetra.molive.connect.common.mode.ModeCallbacks;
import com.talvetra.molive.connect.common.mode.PlaceholderConnectMode;

/**
 * The anchor's performance connect mode belongs to the larger program, not to this module: here it
 * only holds its place in the mode controller's list and is never supported.
 */
public class PerformanceAnchorMode extends PlaceholderConnectMode {
    public PerformanceAnchorMode(ModeCallbacks callbacks) {
        // This only hands the callbacks to the placeholder base; all of this mode's behaviour is
        // inherited from there.
        super(callbacks);
    }
}
