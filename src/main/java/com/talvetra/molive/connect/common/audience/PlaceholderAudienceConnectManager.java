package com.talvetra.molive.connect.common.audience;

import com.talvetra.molive.gui.activities.live.base.ILiveActivity;

/**
 * A viewer's connect mode of the larger program, not of this module: it holds its place in the
 * mode manager's list and matches no room.
 */
public abstract class PlaceholderAudienceConnectManager extends AudienceConnectManager<AudienceConnect> {
    protected PlaceholderAudienceConnectManager(AudienceConnectCallback callback) {
        super(callback);
    }

    @Override
    public boolean isMatch() {
        // Always false: this mode holds a slot but claims no room.
        return false;
    }

    @Override
    public AudienceConnect createConnect(ILiveActivity liveActivity) {
        // No connect: callers get null.
        return null;
    }

    @Override
    public ILiveActivity.LiveMode getLiveMode() {
        return ILiveActivity.LiveMode.Phone;
    }
}
