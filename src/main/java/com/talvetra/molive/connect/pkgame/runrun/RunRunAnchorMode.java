package com.talvetra.molive.connect.pkgame.runrun;

import com.talvetra.molive.connect.common.mode.ModeCallbacks;
import com.talvetra.molive.connect.common.mode.PlaceholderConnectMode;

/**
 * The anchor's run-run game connect mode belongs to the larger program, not to this module: here it
 * only holds its place in the mode controller's list and is never supported.
 */
public class RunRunAnchorMode extends PlaceholderConnectMode {
    public RunRunAnchorMode(ModeCallbacks callbacks) {
        // This only passes the callbacks to the placeholder base, which holds all of this mode's
        // behaviour.
        super(callbacks);
    }
}
