// Stand-in for the mini-game SDK (com.talvetra.mgs): a running video game.
package com.talvetra.mgs.sdk.videogame;

public class MgVideoInstance {
    /** Told when the game has loaded, or failed to. */
    public interface OnGameLoadListener {
        void onGameLoaded(boolean success);
    }
}
