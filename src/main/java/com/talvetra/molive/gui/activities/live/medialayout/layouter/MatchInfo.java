package com.talvetra.molive.gui.activities.live.medialayout.layouter;

import com.talvetra.molive.api.beans.RoomProfile;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.media.player.bean.PlayerBean;

/**
 * What a media layouter is matched against: the room's mode, the SEI type of the stream, the
 * player's video size (and what it plays) and the window's size.
 */
public class MatchInfo {
    private final ILiveActivity.LiveMode liveMode;
    /**
     * MediaLayoutManager fills this with the link model it is given.
     */
    private final int seiType;
    /**
     * Null when the manager had no player, which AbsRectMediaLayouter checks for.
     */
    private final PlayerInfo player;
    /**
     * The screen layout's size, or 0 by 0 when the manager had none.
     */
    private final int windowWidth;
    private final int windowHeight;
    /**
     * The only mutable field, set after construction.
     */
    private RoomProfile.DataEntity profile;

    public MatchInfo(ILiveActivity.LiveMode liveMode, int seiType, PlayerInfo player, int windowWidth, int windowHeight) {
        this.liveMode = liveMode;
        this.seiType = seiType;
        this.player = player;
        this.windowWidth = windowWidth;
        this.windowHeight = windowHeight;
    }

    public ILiveActivity.LiveMode getLiveMode() {
        return liveMode;
    }

    public int getSeiType() {
        return seiType;
    }

    public PlayerInfo getPlayer() {
        return player;
    }

    public int getWindowWidth() {
        return windowWidth;
    }

    public int getWindowHeight() {
        return windowHeight;
    }

    /** The room's profile, when known. */
    public RoomProfile.DataEntity getProfile() {
        return profile;
    }

    public void setProfile(RoomProfile.DataEntity profile) {
        this.profile = profile;
    }

    /** The player's video size. */
    public static class PlayerInfo {
        private final int videoWidth;
        private final int videoHeight;
        private PlayerBean playerInfo;
        /**
         * Null unless set.
         */
        private String lastSei;

        /**
         * Sizes are stored as given; zero is not rejected.
         */
        public PlayerInfo(int videoWidth, int videoHeight) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
        }

        /**
         * playerInfo stays null when the two-argument constructor is used.
         */
        public PlayerInfo(int videoWidth, int videoHeight, PlayerBean playerInfo) {
            this(videoWidth, videoHeight);
            this.playerInfo = playerInfo;
        }

        /** The last SEI the player's stream carried, when known. */
        public String getLastSei() {
            return lastSei;
        }

        /**
         * Returns this so the call can be chained onto the constructor.
         */
        public PlayerInfo setLastSei(String lastSei) {
            this.lastSei = lastSei;
            return this;
        }

        /** What the player plays, when known. */
        public PlayerBean getPlayerInfo() {
            return playerInfo;
        }

        public int getVideoWidth() {
            return videoWidth;
        }

        public int getVideoHeight() {
            return videoHeight;
        }
    }
}
