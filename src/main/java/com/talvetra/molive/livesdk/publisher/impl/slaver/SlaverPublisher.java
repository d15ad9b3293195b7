package com.talvetra.molive.livesdk.publisher.impl.slaver;

import com.talvetra.molive.gui.activities.live.player.DecoratePlayer;
import com.talvetra.molive.livesdk.publisher.host.PublisherHost;
import com.talvetra.molive.media.sdk.player.RtcBroadcaster;

/**
 * A linked guest's (slave's) publisher: it pushes through the room's player, which links into the
 * room.
 */
public class SlaverPublisher implements PublisherHost {
    /**
     * May be null; switching and muting then do nothing, and isOnline returns false.
     */
    private final DecoratePlayer player;

    public SlaverPublisher(DecoratePlayer player) {
        this.player = player;
    }

    public DecoratePlayer getPlayer() {
        return player;
    }

    /** The room's player now plays (and links) for this business type. */
    public void switchBusinessType(int businessType) {
        if (player != null) {
            player.setBusinessType(businessType);
        }
    }

    /** The user's voice is muted or heard again in the room's player while it takes part in the link. */
    @Override
    public void muteUser(long momoId, boolean mute) {
        // Muting only reaches a raw player that is an RtcBroadcaster; with any other kind, or no
        // player, the call does nothing.
        if (player != null && player.getRawPlayer() instanceof RtcBroadcaster) {
            ((RtcBroadcaster) player.getRawPlayer()).muteRemoteAudio(momoId, mute);
        }
    }

    @Override
    public boolean isOnline() {
        return player != null && player.isOnline();
    }
}
