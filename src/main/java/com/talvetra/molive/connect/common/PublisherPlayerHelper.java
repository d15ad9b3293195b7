package com.talvetra.molive.connect.common;

import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer;
import com.talvetra.molive.media.sdk.player.RtcBroadcaster;

/**
 * Turns the room's player into a broadcaster that publishes into the room's link, with the push
 * type the server gave (1 to 4, else -1).
 */
public final class PublisherPlayerHelper {
    private PublisherPlayerHelper() {
    }

    public static void switchToPublisher(ILiveActivity liveActivity, DecoratePlayer player, int pushType) {
        // Replaces the raw player unconditionally. pushType is passed on as given, -1 included,
        // and player and liveActivity must not be null.
        player.setRawPlayer(new RtcBroadcaster(liveActivity.getLiveContext(), pushType));
    }
}
