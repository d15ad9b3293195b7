package com.talvetra.molive.livesdk.holder;

import com.talvetra.molive.gui.activities.live.player.DecoratePlayer;

/**
 * Where a room holder's media comes from: the room's player.
 */
public class PlayerDataSource {
    /**
     * Set once at construction, so the holder always reads the same player.
     */
    private final DecoratePlayer player;

    public PlayerDataSource(DecoratePlayer player) {
        this.player = player;
    }

    public DecoratePlayer getPlayer() {
        return player;
    }
}
