package com.talvetra.molive.connect.pkgame.runrun;

import com.talvetra.molive.connect.common.audience.AudienceConnect;
import com.talvetra.molive.connect.common.audience.AudienceConnectCallback;
import com.talvetra.molive.connect.common.audience.AudienceConnectManager;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;

/**
 * The viewer's run-run game connect mode belongs to the larger program, not to this module: here it
 * only holds its place in the mode manager's list and matches no room.
 */
public class RunRunAudienceConnectManager extends AudienceConnectManager<AudienceConnect> {
    public RunRunAudienceConnectManager(AudienceConnectCallback callback) {
        super(callback);
    }

    @Override
    public boolean isMatch() {
        return false;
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
