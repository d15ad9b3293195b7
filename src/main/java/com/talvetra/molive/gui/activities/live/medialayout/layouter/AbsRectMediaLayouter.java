package com.talvetra.molive.gui.activities.live.medialayout.layouter;

import android.graphics.Rect;

import com.talvetra.molive.livesdk.layouter.adapter.LayouterWindowGroup;
import com.talvetra.molive.livesdk.layouter.conference.WindowSeatLayouter;
import com.talvetra.molive.livesdk.layouter.data.LinkSeatConverter;
import com.talvetra.molive.social.live.component.ftpalaudio.layout.FTPalAudioLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A layouter of rect seats that lays the anchor's media when it matches the room. Its video holds
 * the link's windows at the seats of its converter (given in the push canvas).
 */
public abstract class AbsRectMediaLayouter extends LayouterWindowGroup
        implements AbsMediaLayouter, WindowSeatLayouter, FTPalAudioLayoutManager {
    /**
     * Null until a manager matches this layouter, so getWindowSeat returns no seats until then.
     */
    private MatchInfo matchInfo;

    /** The media at the player rect. */
    public MediaLayout createMediaLayout() {
        return new MediaLayout(0, 0, getPlayerRect(), 0);
    }

    @Override
    public abstract boolean isMatch(MatchInfo matchInfo);

    @Override
    public void setMatchInfo(MatchInfo matchInfo) {
        this.matchInfo = matchInfo;
    }

    public MatchInfo getMatchInfo() {
        return matchInfo;
    }

    /** The seats in the size of the video the canvas is played at. */
    @Override
    public List<Rect> getWindowSeat() {
        // A new converter is made on each call; the method always returns a list, empty when
        // anything is missing.
        LinkSeatConverter converter = createLinkSetConverter();
        List<Rect> seats = new ArrayList<>();
        if (converter == null || matchInfo == null || matchInfo.getPlayer() == null) {
            return seats;
        }
        // The seats are scaled to the player's video size, not to the screen's.
        int videoWidth = matchInfo.getPlayer().getVideoWidth();
        int videoHeight = matchInfo.getPlayer().getVideoHeight();
        // A canvas without a positive size gives no seats instead of being converted from a zero
        // size.
        return converter.getWidth() > 0 && converter.getHeight() > 0 ? converter.convert(videoWidth, videoHeight) : seats;
    }
}
