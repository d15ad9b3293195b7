package com.talvetra.molive.gui.activities.live.medialayout.layouter;

import android.graphics.Rect;

/**
 * Lays the player's video out on the screen for the rooms it matches.
 */
public interface AbsMediaLayouter {
    /**
     * Only a layouter that matches is then handed the match info through setMatchInfo.
     */
    boolean isMatch(MatchInfo matchInfo);

    void setMatchInfo(MatchInfo matchInfo);

    /** Where the video goes on the screen (null: the whole screen). */
    Rect getPlayerRect();
}
