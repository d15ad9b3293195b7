package com.talvetra.molive.connect.pkarenaround.anchor;

import com.talvetra.molive.connect.common.base.ConnectController;
import com.talvetra.molive.connect.common.mode.LiveConnectMode;
import com.talvetra.molive.connect.common.mode.ModeCallbacks;
import com.talvetra.molive.connect.constant.ConnectMode;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;

/**
 * The anchor's PK arena round connect mode belongs to the larger program, not to this module: here it
 * only holds its place in the mode controller's list and is never supported.
 */
public class PkArenaRoundAnchorMode extends LiveConnectMode<ConnectController> {
    public PkArenaRoundAnchorMode(ModeCallbacks callbacks) {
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
