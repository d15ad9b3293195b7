package com.talvetra.molive.gui.activities.live.medialayout.layouter;

/**
 * Lays the player's video out on the screen for the rooms it matches.
 */
public abstract class AbsMediaLayouter {
    private MatchInfo matchInfo;

    public abstract boolean isMatch(MatchInfo matchInfo);

    /** Where the video goes on the screen (null: the whole screen). */
    public abstract android.graphics.Rect getPlayerRect();

    public void setMatchInfo(MatchInfo matchInfo) {
        this.matchInfo = matchInfo;
    }

    public MatchInfo getMatchInfo() {
        return matchInfo;
    }
}
