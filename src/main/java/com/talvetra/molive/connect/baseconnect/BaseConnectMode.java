package com.talvetra.molive.connect.baseconnect;

import com.talvetra.molive.connect.common.base.ConnectController;
import com.talvetra.molive.connect.common.mode.LiveConnectMode;
import com.talvetra.molive.connect.common.mode.ModeCallbacks;
import com.talvetra.molive.connect.constant.ConnectMode;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;

/**
 * The anchor's plain connect mode. Its link panel belongs to the larger program; here it is the
 * mode the anchor falls back to: supported only where it is the default (the last of the list),
 * with no controller of its own.
 */
public class BaseConnectMode extends LiveConnectMode<ConnectController> {
    private final boolean isDefault;

    public BaseConnectMode(ModeCallbacks callbacks, boolean isDefault) {
        super(callbacks);
        this.isDefault = isDefault;
    }

    @Override
    public boolean isSupport() {
        return isDefault;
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
