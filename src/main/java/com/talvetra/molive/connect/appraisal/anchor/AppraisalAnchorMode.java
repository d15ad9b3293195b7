package com.talvetra.molive.connect.appraisal.anchor;

import com.talvetra.molive.connect.common.mode.ModeCallbacks;
import com.talvetra.molive.connect.common.mode.PlaceholderConnectMode;

/**
 * The anchor's appraisal connect mode belongs to the larger program, not to this module: here it
 * only holds its place in the mode controller's list and is never supported.
 */
public class AppraisalAnchorMode extends PlaceholderConnectMode {
    public AppraisalAnchorMode(ModeCallbacks callbacks) {
        // All behaviour comes from the placeholder mode. This class only gives it its place in the
        // list.
        super(callbacks);
    }
}
