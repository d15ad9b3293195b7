package com.talvetra.molive.gui.activities.live.component.player.out;

import com.talvetra.molive.common.component.common.evet.BaseCmpEvent;

/**
 * Lays the player's video out again; for a game's player the video leaves room for the game.
 */
public class OnRefreshMediaLayoutEvent implements BaseCmpEvent {
    /**
     * This is false unless set, so a plain refresh lays the video out for a non-game player.
     */
    private boolean isGameUser;

    public boolean isGameUser() {
        return isGameUser;
    }

    public void setIsGameUser(boolean isGameUser) {
        this.isGameUser = isGameUser;
    }
}
