package com.talvetra.molive.gui.activities.live.medialayout;

/**
 * A player laid out in the room: its size on screen.
 */
public interface ILayoutPlayer {
    int getWidth();

    int getHeight();
}
