package com.talvetra.molive.gui.activities.live.medialayout.layouter;

import com.talvetra.molive.livesdk.layouter.adapter.LayouterWindowGroup;
import com.talvetra.molive.social.live.component.ftpalaudio.layout.FTPalAudioLayoutManager;

/**
 * A layouter of rect seats that lays the anchor's media when it matches the room.
 */
public abstract class AbsRectMediaLayouter extends LayouterWindowGroup implements FTPalAudioLayoutManager {
    private MatchInfo matchInfo;

    public abstract MediaLayout createMediaLayout();

    public abstract boolean isMatch(MatchInfo matchInfo);

    public void setMatchInfo(MatchInfo matchInfo) {
        this.matchInfo = matchInfo;
    }

    public MatchInfo getMatchInfo() {
        return matchInfo;
    }
}
