package com.talvetra.molive.livesdk.publisher.impl.slaver;

import com.talvetra.molive.gui.activities.live.player.DecoratePlayer;
import com.talvetra.molive.livesdk.publisher.Publisher;

/**
 * A linked guest's (slave's) publisher: it pushes through the room's player, which links into the
 * room.
 */
public class SlaverPublisher implements Publisher {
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

    @Override
    public boolean isOnline() {
        return player != null && player.isOnline();
    }
}
