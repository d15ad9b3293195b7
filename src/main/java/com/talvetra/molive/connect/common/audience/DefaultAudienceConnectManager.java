package com.talvetra.molive.connect.common.audience;

import com.talvetra.molive.gui.activities.live.base.ILiveActivity;

/**
 * The viewer's mode of a room with no link (link model 0, no arena): the plain phone live, with no
 * connect controller. The mode manager asks it first.
 */
public class DefaultAudienceConnectManager extends AudienceConnectManager<AudienceConnect> {
    public DefaultAudienceConnectManager(AudienceConnectCallback callback) {
        super(callback);
    }

    @Override
    public boolean isMatch() {
        // Needs both link_model 0 and no arena; any other room goes on to later modes, ending with
        // the fallback.
        return getLiveData() != null && getLiveData().getProfile() != null
                && getLiveData().getProfile().getLink_model() == 0 && getLiveData().getProfile().getArena() == null;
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
