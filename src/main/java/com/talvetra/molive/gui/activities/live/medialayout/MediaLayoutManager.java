package com.talvetra.molive.gui.activities.live.medialayout;

import com.talvetra.molive.gui.activities.live.player.DecoratePlayer;

import android.view.ViewGroup;

import com.talvetra.molive.api.beans.RoomProfile;
import com.talvetra.molive.api.beans.RoomProfileLink;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.medialayout.layouter.AbsMediaLayouter;
import com.talvetra.molive.gui.activities.live.medialayout.layouter.LayoutInfo;
import com.talvetra.molive.gui.activities.live.medialayout.layouter.MatchInfo;

import java.util.List;

/**
 * Lays the room's video out in its screen layout: the first of its layouters that matches the room
 * (its live mode, its player) is the current one and gives where the video goes.
 */
public class MediaLayoutManager {
    private final ILiveActivity liveActivity;
    private final List<AbsMediaLayouter> layouters;
    private ViewGroup screenLayout;
    private AbsMediaLayouter currentLayouter;

    public MediaLayoutManager(ILiveActivity liveActivity, List<AbsMediaLayouter> layouters) {
        this.liveActivity = liveActivity;
        this.layouters = layouters;
    }

    public ViewGroup getScreenLayout() {
        return screenLayout;
    }

    public void setLayout(ViewGroup screenLayout) {
        this.screenLayout = screenLayout;
    }

    public AbsMediaLayouter getCurrentLayouter() {
        return currentLayouter;
    }

    /**
     * The layout of the player's video for the room (its profile, link, room type and link model),
     * or null when no layouter matches; a given player rect stands instead of the layouter's.
     */
    public LayoutInfo calcMediaLayout(ILayoutPlayer player, RoomProfile.DataEntity profile, RoomProfileLink.DataEntity link,
                                      int rtype, int linkModel, android.graphics.Rect playerRect) {
        // Without a screen layout the window size is 0 by 0, but the layouters are still asked.
        int width = screenLayout == null ? 0 : screenLayout.getWidth();
        int height = screenLayout == null ? 0 : screenLayout.getHeight();
        // The last SEI is known only for a DecoratePlayer; other players give none.
        MatchInfo.PlayerInfo playerInfo = player == null ? null
                : new MatchInfo.PlayerInfo(player.getVideoWidth(), player.getVideoHeight(), player.getPlayerInfo())
                .setLastSei(player instanceof DecoratePlayer ? ((DecoratePlayer) player).getLastSei() : null);
        // The link model is passed in as MatchInfo's seiType.
        MatchInfo matchInfo = new MatchInfo(liveActivity == null ? null : liveActivity.getLiveMode(), linkModel, playerInfo, width, height);
        matchInfo.setProfile(profile);
        // Cleared first, so a failed match leaves no stale layouter from an earlier call.
        currentLayouter = null;
        // The order of the list decides: the first matching layouter wins, and later ones are not
        // asked.
        for (AbsMediaLayouter layouter : layouters) {
            if (layouter.isMatch(matchInfo)) {
                currentLayouter = layouter;
                break;
            }
        }
        if (currentLayouter == null) {
            return null;
        }
        currentLayouter.setMatchInfo(matchInfo);
        // A given playerRect overrides the layouter's rect, but the layouter still receives the
        // match info first.
        return new LayoutInfo(playerRect != null ? playerRect : currentLayouter.getPlayerRect());
    }
}
