package com.talvetra.molive.gui.activities.live.medialayout;

import android.graphics.Rect;

import com.talvetra.molive.api.beans.RoomProfile;
import com.talvetra.molive.connect.window.WindowContainerView;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;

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

    public void setLayout(WindowContainerView layout) {
        this.layout = layout;
    }

    public LayoutInfo calcMediaLayout(ILayoutPlayer player, RoomProfile.DataEntity profile, ILiveActivity.LiveMode liveMode,
                                      int rtype, int linkModel, Object extra) {
        Rect videoRect = layout == null ? null : layout.getVirtualSeiRect();
        if (player == null || videoRect == null || !RoomProfile.isGuildHall(linkModel)) {
            return new LayoutInfo(null);
        }
        return new LayoutInfo(new Rect(videoRect));
    }
}
