package com.talvetra.molive.connect.common;

import android.app.Activity;

import com.talvetra.molive.account.AccountManager;
import com.talvetra.molive.api.beans.RoomProfile;
import com.talvetra.molive.connect.common.connect.ConnectIdMapper;
import com.talvetra.molive.gui.activities.live.PhoneLiveFragment;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer;
import com.talvetra.molive.media.player.IjkPlayer;
import com.talvetra.molive.media.player.bean.PlayerBean;
import com.talvetra.molive.media.player.udp.base.UdpPlayer;
import com.talvetra.molive.media.sdk.player.PublishPlayer;

/**
 * Switches the room's player to another kind of player, in place: to a pull type, or between the
 * pull stream (type 0) and a viewer's link (type 1), keeping what it plays (in a link, the
 * viewer's own channel and the anchor's).
 */
public final class PlayerSwitchHelper {
    public static final int TYPE_PULL = 0;
    public static final int TYPE_LINK = 1;

    private PlayerSwitchHelper() {
    }

    /** The player of the room this fragment shows, now with a raw player of this type. */
    public static DecoratePlayer switchPlayer(PhoneLiveFragment fragment, DecoratePlayer player, int playerType) {
        // roomId is passed as null. A null fragment gives a null activity, and the player's own
        // context is used instead.
        return switchPlayer(null, fragment != null ? fragment.getActivity() : null, player, playerType);
    }

    /** The player, now playing with a raw player of this type. */
    public static DecoratePlayer switchPlayer(String roomId, Activity activity, DecoratePlayer player, int playerType) {
        // A null player returns null. If it already has a raw player of this pull type, nothing
        // changes. A player with no raw player always gets one.
        if (player == null || (player.getRawPlayer() != null && player.getPullType() == playerType)) {
            return player;
        }
        // the push types (1 to 4) are players that also publish into the link
        IjkPlayer rawPlayer = playerType >= 1 && playerType <= 4 ? new PublishPlayer(activity != null ? activity : player.getContext())
                : new IjkPlayer(activity != null ? activity : player.getContext());
        // Both kinds carry the type, so a second call with the same type changes nothing.
        rawPlayer.setPullType(playerType);
        player.setRawPlayer(rawPlayer);
        return player;
    }

    /** Moves the viewer's player into the link (TYPE_LINK) or back to the pull stream. */
    public static void switchPlayer(ILiveActivity liveActivity, DecoratePlayer player, int type) {
        // Unlike the other overloads, player and liveActivity must not be null here.
        PlayerBean bean = player.getPlayerInfo();
        if (type == TYPE_LINK) {
            if (bean != null) {
                // The account id is mapped to its connect id, and the account id itself is used
                // when no mapping exists.
                String selfId = ConnectIdMapper.getInstance().getConnectId(AccountManager.getMomoId());
                bean.selfId = selfId != null ? selfId : AccountManager.getMomoId();
                RoomProfile.DataEntity profile = liveActivity.getLiveData().getProfile();
                // masterId is null when the profile or its agora part is missing.
                bean.masterId = profile == null || profile.getAgora() == null ? null : profile.getAgora().getMaster_momoid();
            }
            // The raw player is replaced on every call, even when it is already a link player.
            player.setRawPlayer(new UdpPlayer(liveActivity.getLiveContext()));
        } else {
            if (bean != null) {
                // Cleared so no link ids from before stay in the bean.
                bean.selfId = null;
                bean.masterId = null;
            }
            player.setRawPlayer(new IjkPlayer(liveActivity.getLiveContext()));
        }
    }
}
