package com.talvetra.molive.connect.common;

import android.app.Activity;

import com.talvetra.molive.gui.activities.live.PhoneLiveFragment;
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer;
import com.talvetra.molive.media.player.IjkPlayer;
import com.talvetra.molive.media.sdk.player.PublishPlayer;

/**
 * Switches the room's player to another kind of player (its pull type), in place.
 */
public final class PlayerSwitchHelper {
    private PlayerSwitchHelper() {
    }

    /** The player of the room this fragment shows, now with a raw player of this type. */
    public static DecoratePlayer switchPlayer(PhoneLiveFragment fragment, DecoratePlayer player, int playerType) {
        return switchPlayer(null, fragment != null ? fragment.getActivity() : null, player, playerType);
    }

    /** The player, now playing with a raw player of this type. */
    public static DecoratePlayer switchPlayer(String roomId, Activity activity, DecoratePlayer player, int playerType) {
        if (player == null || (player.getRawPlayer() != null && player.getPullType() == playerType)) {
            return player;
        }
        // the push types (1 to 4) are players that also publish into the link
        IjkPlayer rawPlayer = playerType >= 1 && playerType <= 4 ? new PublishPlayer(activity != null ? activity : player.getContext())
                : new IjkPlayer(activity != null ? activity : player.getContext());
        rawPlayer.setPullType(playerType);
        player.setRawPlayer(rawPlayer);
        return player;
    }
}
