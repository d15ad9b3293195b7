package com.talvetra.molive.gui.activities.live.medialayout;

import android.graphics.Rect;

import com.talvetra.molive.api.beans.RoomProfile;
import com.talvetra.molive.connect.window.WindowContainerView;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.medialayout.layouter.AbsMediaLayouter;

/**
 * Where the room's video goes: in a room whose windows cover a part of the screen (the window
 * container's video rect, as a guild hall sets it), the video fills that part; else the whole
 * player.
 */
public class MediaLayoutHelper {
    /** Where the video sits in the player (null: all of it). */
    public static class LayoutInfo {
        private final Rect customPlayerLayout;

        LayoutInfo(Rect customPlayerLayout) {
            this.customPlayerLayout = customPlayerLayout;
        }

        public Rect getCustomPlayerLayout() {
            return customPlayerLayout;
        }
    }

    private WindowContainerView layout;
    private AbsMediaLayouter modeLayouter;

    public void setLayout(WindowContainerView layout) {
        this.layout = layout;
    }

    /** The mode's own layouter: where it puts the video stands instead of the container's rect. */
    public void bindModeLayouter(AbsMediaLayouter modeLayouter) {
        this.modeLayouter = modeLayouter;
    }

    public LayoutInfo calcMediaLayout(ILayoutPlayer player, RoomProfile.DataEntity profile, ILiveActivity.LiveMode liveMode,
                                      int rtype, int linkModel, Object extra) {
        // A bound mode layouter wins over the container's rect whenever there is a player, and its
        // rect is used even when it is null.
        if (player != null && modeLayouter != null) {
            return new LayoutInfo(modeLayouter.getPlayerRect());
        }
        Rect videoRect = layout == null ? null : layout.getVirtualSeiRect();
        // Without a player, a video rect or a guild hall link model, the video fills the whole
        // player.
        if (player == null || videoRect == null || !RoomProfile.isGuildHall(linkModel)) {
            return new LayoutInfo(null);
        }
        // This is a copy, so later changes to the container's rect don't move this layout.
        return new LayoutInfo(new Rect(videoRect));
    }
}
