package com.talvetra.molive.livesdk.publisher.impl.slaver;

import com.talvetra.molive.gui.activities.live.player.DecoratePlayer;

/**
 * A linked guest's (slave's) publisher: it pushes through the room's player, which links into the
 * room.
 */
public class SlaverPublisher {
    private final DecoratePlayer player;

    public SlaverPublisher(DecoratePlayer player) {
        this.player = player;
    }

    public DecoratePlayer getPlayer() {
        return player;
    }
}
