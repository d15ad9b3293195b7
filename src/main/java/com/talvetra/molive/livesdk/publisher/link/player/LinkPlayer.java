package com.talvetra.molive.livesdk.publisher.link.player;

import com.talvetra.molive.gui.activities.live.player.DecoratePlayer;
import com.talvetra.molive.livesdk.publisher.impl.slaver.SlaverPublisher;
import com.talvetra.molive.media.player.ILivePlayer;
import com.talvetra.molive.media.sdk.player.RtcBroadcaster;

/**
 * A viewer's link through the room's player: the player that plays and pushes, and whether the
 * viewer links with voice only.
 */
public class LinkPlayer extends SlaverPublisher {
    public LinkPlayer(DecoratePlayer player) {
        super(player);
    }

    /** The engine's player now under the room's player. */
    public ILivePlayer getLivePlayer() {
        // Read anew on each call, so it is whichever raw player the room's player holds now. It is
        // null when there is no room player.
        return getPlayer() == null ? null : getPlayer().getRawPlayer();
    }

    /** The viewer links with voice only (no video), or with video too. */
    public void setVoiceOnly(boolean voiceOnly) {
        // Only an RtcBroadcaster takes voice-only; with any other player, or none, the setting is
        // dropped.
        if (getLivePlayer() instanceof RtcBroadcaster) {
            ((RtcBroadcaster) getLivePlayer()).setVoiceOnly(voiceOnly);
        }
    }
}
