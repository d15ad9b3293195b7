package com.talvetra.molive.connect.doubleice.anchor;

import com.talvetra.molive.connect.common.base.ConnectController;
import com.talvetra.molive.connect.common.mode.LiveConnectMode;
import com.talvetra.molive.connect.common.mode.ModeCallbacks;
import com.talvetra.molive.connect.constant.ConnectMode;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;

/**
 * The anchor's double-ice connect mode belongs to the larger program, not to this module: here it
 * only holds its place in the mode controller's list and is never supported.
 */
public class DoubleIceAnchorMode extends LiveConnectMode<ConnectController> {
    public DoubleIceAnchorMode(ModeCallbacks callbacks) {
        super(callbacks);
    }

    @Override
    public ConnectMode getConnectMode() {
        return ConnectMode.None;
    }

    @Override
    public ILiveActivity.LiveMode getLiveMode() {
        return ILiveActivity.LiveMode.Phone;
    }

    @Override
    public ConnectController createController(ILiveActivity liveActivity) {
        return null;
    }
}
