package com.talvetra.molive.connect.common;

import android.app.Activity;

import com.talvetra.molive.gui.activities.live.player.DecoratePlayer;
import com.talvetra.molive.media.player.IjkPlayer;

/**
 * Switches the room's player to another kind of player (its pull type), in place.
 */
public final class PlayerSwitchHelper {
    private PlayerSwitchHelper() {
    }

    /** The player, now playing with a raw player of this type. */
    public static DecoratePlayer switchPlayer(String roomId, Activity activity, DecoratePlayer player, int playerType) {
        if (player == null || (player.getRawPlayer() != null && player.getPullType() == playerType)) {
            return player;
        }
        IjkPlayer rawPlayer = new IjkPlayer(activity != null ? activity : player.getContext());
        rawPlayer.setPullType(playerType);
        player.setRawPlayer(rawPlayer);
        return player;
    }
}
