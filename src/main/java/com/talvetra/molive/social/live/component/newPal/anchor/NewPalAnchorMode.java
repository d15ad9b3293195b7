package com.talvetra.molive.social.live.component.newPal.anchor;

import com.talvetra.molive.connect.common.mode.ModeCallbacks;
import com.talvetra.molive.connect.common.mode.PlaceholderConnectMode;

/**
 * The anchor's new pal connect mode belongs to the larger program, not to this module: here it
 * only holds its place in the mode controller's list and is never supported.
 */
public class NewPalAnchorMode extends PlaceholderConnectMode {
    /**
     * Only passes the callbacks to the placeholder parent; this mode adds no behaviour of its own.
     */
    public NewPalAnchorMode(ModeCallbacks callbacks) {
        super(callbacks);
    }
}
