package com.talvetra.molive.social.live.component.matchmaker.anchor;

import com.talvetra.molive.connect.common.mode.ModeCallbacks;
import com.talvetra.molive.connect.common.mode.PlaceholderConnectMode;

/**
 * The anchor's matchmaker connect mode belongs to the larger program, not to this module: here it
 * only holds its place in the mode controller's list and is never supported.
 */
public class MatchmakerAnchorMode extends PlaceholderConnectMode {
    /**
     * Adds nothing to its base class, so the callbacks go straight to PlaceholderConnectMode.
     */
    public MatchmakerAnchorMode(ModeCallbacks callbacks) {
        super(callbacks);
    }
}
