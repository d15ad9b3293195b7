package com.talvetra.molive.connect.common;

import android.app.Activity;

import com.talvetra.molive.gui.activities.live.player.DecoratePlayer;
import com.talvetra.molive.media.player.udp.base.PullTypeUtils;
import com.talvetra.molive.media.sdk.player.RtcBroadcaster;

/**
 * Gets the room's player ready to link.
 */
public final class ConnectPlayerHelper {
    private ConnectPlayerHelper() {
    }

    /** Puts in the room's player a raw player of the type (an RTC broadcaster for an RTC type). */
    public static void preparePlayer(String roomId, Activity activity, DecoratePlayer player, int playerType) {
        // A null player or activity leaves the player as it is.
        if (player == null || activity == null) {
            return;
        }
        // Non-RTC types leave the raw player untouched. An RTC broadcaster already in place is
        // kept, even if its pull type differs.
        if (PullTypeUtils.isRtcPullType(playerType) && !(player.getRawPlayer() instanceof RtcBroadcaster)) {
            RtcBroadcaster broadcaster = new RtcBroadcaster(activity);
            broadcaster.setPullType(playerType);
            player.setRawPlayer(broadcaster);
        }
    }
}
