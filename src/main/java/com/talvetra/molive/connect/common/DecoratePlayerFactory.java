package com.talvetra.molive.connect.common;

import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer;
import com.talvetra.molive.media.player.IjkPlayer;

/**
 * The room's player for a connect mode that plays the room itself: the one given, or a new one
 * pulling the stream (of this pull type).
 */
public final class DecoratePlayerFactory {
    private DecoratePlayerFactory() {
    }

    public static DecoratePlayer createPlayer(ILiveActivity liveActivity, DecoratePlayer player, int pullType) {
        // A given player is returned unchanged and pullType is not applied to it.
        if (player != null) {
            return player;
        }
        // Only a new player gets an Ijk raw player with this pull type.
        DecoratePlayer created = new DecoratePlayer(liveActivity.getLiveContext());
        IjkPlayer rawPlayer = new IjkPlayer(liveActivity.getLiveContext());
        rawPlayer.setPullType(pullType);
        created.setRawPlayer(rawPlayer);
        return created;
    }
}
