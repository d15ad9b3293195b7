package com.talvetra.molive.gui.activities.live.medialayout.layouter;

import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.medialayout.ILayoutPlayer;

/**
 * What a media layouter is picked by: the room's live mode, its player and the width of the screen
 * layout.
 */
public class MatchInfo {
    private final ILiveActivity.LiveMode liveMode;
    private final ILayoutPlayer player;
    private final int windowWidth;

    public MatchInfo(ILiveActivity.LiveMode liveMode, ILayoutPlayer player, int windowWidth) {
        this.liveMode = liveMode;
        this.player = player;
        this.windowWidth = windowWidth;
    }

    public ILiveActivity.LiveMode getLiveMode() {
        return liveMode;
    }

    public ILayoutPlayer getPlayer() {
        return player;
    }

    public int getWindowWidth() {
        return windowWidth;
    }
}
