package com.talvetra.molive.connect.common;

import com.talvetra.molive.account.AccountManager;
import com.talvetra.molive.api.beans.RoomProfile;
import com.talvetra.molive.connect.common.connect.ConnectIdMapper;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer;
import com.talvetra.molive.media.player.IjkPlayer;
import com.talvetra.molive.media.player.bean.PlayerBean;
import com.talvetra.molive.media.player.udp.base.UdpPlayer;

/**
 * Moves the room's player between the pull stream (type 0) and the link (type 1), keeping what it
 * plays: in a link, the viewer's own channel and the anchor's.
 */
public final class PlayerSwitchHelper {
    public static final int TYPE_PULL = 0;
    public static final int TYPE_LINK = 1;

    private PlayerSwitchHelper() {
    }

    public static void switchPlayer(ILiveActivity liveActivity, DecoratePlayer player, int type) {
        PlayerBean bean = player.getPlayerInfo();
        if (type == TYPE_LINK) {
            if (bean != null) {
                String selfId = ConnectIdMapper.getInstance().getConnectId(AccountManager.getMomoId());
                bean.selfId = selfId != null ? selfId : AccountManager.getMomoId();
                RoomProfile.DataEntity profile = liveActivity.getLiveData().getProfile();
                bean.masterId = profile == null || profile.getAgora() == null ? null : profile.getAgora().getMaster_momoid();
            }
            player.setRawPlayer(new UdpPlayer(liveActivity.getLiveContext()));
        } else {
            if (bean != null) {
                bean.selfId = null;
                bean.masterId = null;
            }
            player.setRawPlayer(new IjkPlayer(liveActivity.getLiveContext()));
        }
    }
}
