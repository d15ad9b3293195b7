package com.talvetra.molive.connect.common.audience;

import com.talvetra.molive.gui.activities.live.base.ILiveActivity;

/**
 * The viewer's mode of a room whose link mode no other mode takes: the plain phone live, with no
 * connect controller. The mode manager asks it last.
 */
public class FallbackAudienceConnectManager extends AudienceConnectManager<AudienceConnect> {
    public FallbackAudienceConnectManager(AudienceConnectCallback callback) {
        super(callback);
    }

    @Override
    public boolean isMatch() {
        // Matches any room whose profile has loaded, so it must be asked last; before the profile
        // loads, neither this nor the default mode matches.
        return getLiveData() != null && getLiveData().getProfile() != null;
    }

    @Override
    public AudienceConnect createConnect(ILiveActivity liveActivity) {
        return null;
    }

    @Override
    public ILiveActivity.LiveMode getLiveMode() {
        return ILiveActivity.LiveMode.Phone;
    }
}
