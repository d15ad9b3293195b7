package com.talvetra.molive.gui.activities.live.player.layout;

import android.graphics.Rect;

import com.talvetra.molive.gui.activities.live.player.DecoratePlayer;

/**
 * Lays an arena stream out in the player: the merged picture of two sides, each of a given size,
 * fills the player's width below the arena's timer strip (y 199 of the 375x667 reference screen).
 */
public class ArenaCalculator {
    private final DecoratePlayer player;

    public ArenaCalculator(DecoratePlayer player) {
        this.player = player;
    }

    /** Whether a video of this size is the merged picture of two 352x640 sides (business 135). */
    public static boolean isArenaSize(int width, int height, int businessType) {
        // The merged frame is twice as wide as one 352x640 side: 704x640 and 1408x1280 pass, while
        // 720x1280 fails.
        return businessType == 135 && width > 0 && height > 0 && width * 640 == height * 352 * 2;
    }

    /** Lays the merged picture of two sides of sideWidth x sideHeight out in the player's rect. */
    public void layoutArena(int sideWidth, int sideHeight, Rect playerRect) {
        int width = playerRect.width();
        // For example, a 360x667 player with 352x640 sides gets top 199 and height 360*640/704 =
        // 327.
        int top = Math.round(playerRect.height() * 199f / 667f);
        int height = Math.round(width * (float) sideHeight / (2f * sideWidth));
        player.setCustomLayout(new Rect(0, top, width, top + height));
    }
}
