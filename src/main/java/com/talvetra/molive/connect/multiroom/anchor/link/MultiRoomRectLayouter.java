/*
 * Computes the player rect and supplies window placement for multi-room link layouts. isMatch
 * selects it for multi-anchor or multi-room live modes, or a player whose link model is 36.
 * setMatchInfo records the video size and window width that getPlayerRect scales by. The converter
 * returned by createLinkSetConverter starts as an empty builder and is replaced through
 * setLinkSetConverter.
 */
package com.talvetra.molive.connect.multiroom.anchor.link;

import android.graphics.Rect;

import com.talvetra.molive.foundation.util.ScreenUtils;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.medialayout.layouter.AbsRectMediaLayouter;
import com.talvetra.molive.gui.activities.live.medialayout.layouter.MatchInfo;
import com.talvetra.molive.livesdk.layouter.data.LayoutParamsBuilder;

public class MultiRoomRectLayouter extends AbsRectMediaLayouter {

    private LayoutParamsBuilder linkSetConverter;
    private int videoWidth;
    private int videoHeight;
    /**
     * Defaults to the screen width and is replaced by the match info's window width once a valid
     * video size is known.
     */
    private int screenWidth = ScreenUtils.getScreenWidth();

    public MultiRoomRectLayouter() {
        super();
        linkSetConverter = new LayoutParamsBuilder();
    }

    public void setLinkSetConverter(LayoutParamsBuilder converter) {
        this.linkSetConverter = converter;
    }

    @Override
    public boolean isMatch(MatchInfo matchInfo) {
        return matchInfo.getLiveMode() == ILiveActivity.LiveMode.MultiAnchorRoom
                || matchInfo.getLiveMode() == ILiveActivity.LiveMode.MultiRoom
                || (matchInfo.getPlayer() != null && matchInfo.getPlayer().getPlayerInfo() != null
                && matchInfo.getPlayer().getPlayerInfo().linkModel == 36);
    }


    @Override
    public Rect getPlayerRect() {
        // Null until setMatchInfo has seen a positive video size.
        if (videoWidth <= 0 || videoHeight <= 0) {
            return null;
        }
        // Fits the video to the full width, keeping its aspect ratio: video 720x1280 on width 1080
        // gives height 1920, placed below the status bar plus 110 dp.
        int height = Math.round(videoHeight * this.screenWidth * 1f / videoWidth);
        int top = ScreenUtils.getStatusBarHeight() + ScreenUtils.dpToPx(110.0f);

        return new Rect(0, top, this.screenWidth, height + top);
    }


    @Override
    public LayoutParamsBuilder createLinkSetConverter() {
        return linkSetConverter;
    }

    @Override
    public void setMatchInfo(MatchInfo matchInfo) {
        super.setMatchInfo(matchInfo);
        // Sizes are updated only when the player reports both dimensions positive; otherwise the
        // earlier values stay.
        if (matchInfo != null && matchInfo.getPlayer() != null && matchInfo.getPlayer().getVideoWidth() > 0 && matchInfo.getPlayer().getVideoHeight() > 0) {
            videoWidth = matchInfo.getPlayer().getVideoWidth();
            videoHeight = matchInfo.getPlayer().getVideoHeight();
            screenWidth = matchInfo.getWindowWidth();
        }
    }
}
