package com.talvetra.molive.gui.activities.live.component.family.bottommenu.menustub;

/**
 * Which of a room's menu items show: the beauty item only in a video mode.
 */
public abstract class MenuShowStub {
    /**
     * True shows the beauty item; false hides it.
     */
    public abstract boolean isVideoMode();
}
