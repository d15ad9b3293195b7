package com.talvetra.molive.gui.activities.live.medialayout;

import com.talvetra.molive.media.player.bean.PlayerBean;

/**
 * A player as the media layout sees it: the size of its video and what it plays.
 */
public interface ILayoutPlayer {
    /**
     * The video's size, which layouters and calculators map seats from.
     */
    int getVideoWidth();

    int getVideoHeight();

    PlayerBean getPlayerInfo();
}
