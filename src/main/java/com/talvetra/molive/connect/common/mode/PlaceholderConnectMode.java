package com.talvetra.molive.connect.common.mode;

import com.talvetra.molive.connect.common.base.ConnectController;
import com.talvetra.molive.connect.constant.ConnectMode;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;

/**
 * An anchor's connect mode of the larger program, not of this module: it holds its place in the
 * mode controller's list, is not supported (LiveConnectMode's default) and has no controller.
 */
public abstract class PlaceholderConnectMode extends LiveConnectMode<ConnectController> {
    protected PlaceholderConnectMode(ModeCallbacks callbacks) {
        super(callbacks);
    }

    @Override
    public ConnectMode getConnectMode() {
        // None, since this mode never runs in this module.
        return ConnectMode.None;
    }

    @Override
    public ILiveActivity.LiveMode getLiveMode() {
        // Phone, the plain live mode, is reported for every placeholder.
        return ILiveActivity.LiveMode.Phone;
    }

    @Override
    public ConnectController createController(ILiveActivity liveActivity) {
        // No controller is ever made. Together with isSupport staying false, the mode is not
        // picked at start.
        return null;
    }
}
