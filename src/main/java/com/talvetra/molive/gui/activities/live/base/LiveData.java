package com.talvetra.molive.gui.activities.live.base;

import android.text.TextUtils;

import com.talvetra.molive.account.AccountManager;
import com.talvetra.molive.api.beans.ChooseModel;
import com.talvetra.molive.api.beans.RoomProfile;
import com.talvetra.molive.api.beans.RoomProfileExt;
import com.talvetra.molive.api.beans.RoomProfileLink;
import com.talvetra.molive.api.beans.RoomSettings;
import com.talvetra.molive.media.publish.MediaConfigWrapper;

import java.util.List;

/**
 * What the live room knows: the room and where it was opened from, its profile and its profile
 * link (who is linked and how), its profile ext, settings and link model as the server gave them.
 */
public class LiveData {
    private final String roomId;
    /**
     * Set once in the constructor and never changed, while src can be replaced through setSrc;
     * this keeps the source the room was opened with after src moves on.
     */
    private final String originSrc;
    private String src;
    private RoomProfile.DataEntity profile;
    private RoomProfileLink.DataEntity profileLink;
    private RoomProfileExt.DataEntity profileExt;
    private RoomSettings.DataEntity settings;
    private ChooseModel.DataBean profileLinkModel;
    /**
     * Created with the LiveData and final, so getMediaConfigWrapper never returns null, even
     * before any server data arrives.
     */
    private final MediaConfigWrapper mediaConfigWrapper = new MediaConfigWrapper();
    private List<String> arenaEffects;

    public LiveData(String roomId, String src) {
        this.roomId = roomId;
        this.src = src;
        this.originSrc = src;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getSrc() {
        return src;
    }

    /**
     * Only src changes here; originSrc keeps the value passed to the constructor.
     */
    public void setSrc(String src) {
        this.src = src;
    }

    /** The source the room was opened with. */
    public String getOriginSrc() {
        return originSrc;
    }

    public RoomProfile.DataEntity getProfile() {
        return profile;
    }

    public void setProfile(RoomProfile.DataEntity profile) {
        this.profile = profile;
    }

    public RoomProfileLink.DataEntity getProfileLink() {
        return profileLink;
    }

    public void setProfileLink(RoomProfileLink.DataEntity profileLink) {
        this.profileLink = profileLink;
    }

    /** More about the room (its end-of-live guide), or null before it arrives. */
    public RoomProfileExt.DataEntity getProfileExt() {
        return profileExt;
    }

    public void setProfileExt(RoomProfileExt.DataEntity profileExt) {
        this.profileExt = profileExt;
    }

    /** The room's link model (its connect mode), 0 before the profile arrives. */
    public int getLinkMode() {
        // A missing profile reads as link model 0 rather than failing, so callers can ask before
        // the profile arrives.
        return profile == null ? 0 : profile.getLink_model();
    }

    public RoomSettings.DataEntity getSettings() {
        return settings;
    }

    public void setSettings(RoomSettings.DataEntity settings) {
        this.settings = settings;
    }

    /** The link model the anchor chose, with its settings. */
    public ChooseModel.DataBean getProfileLinkModel() {
        return profileLinkModel;
    }

    public void setProfileLinkModel(ChooseModel.DataBean profileLinkModel) {
        this.profileLinkModel = profileLinkModel;
    }

    /** The room's media config as the publishing engine takes it. */
    public MediaConfigWrapper getMediaConfigWrapper() {
        return mediaConfigWrapper;
    }

    /** This show of the room, or null before the profile arrives. */
    public String getShowId() {
        return profile == null ? null : profile.getShowid();
    }

    /** Whether the room is in the friends (make-friend) link model. */
    public boolean isLinkMakeFriendModel() {
        // False before the profile arrives, whatever the room turns out to be.
        return profile != null && profile.getLink_model() == 6;
    }

    /** The room's star (its anchor) with what the profile tells of them, or null before it arrives. */
    public RoomProfile.DataEntity.StarsEntity getSelectedStar() {
        // The star is the first entry of the stars list; a null profile, a null list or an empty
        // list all give null.
        if (profile == null || profile.getStars() == null || profile.getStars().isEmpty()) {
            return null;
        }
        return profile.getStars().get(0);
    }

    /** The room's star (its anchor), or null before the profile arrives. */
    public String getStarId() {
        // The same checks as getSelectedStar, so both agree on when there is no star.
        if (profile == null || profile.getStars() == null || profile.getStars().isEmpty()) {
            return null;
        }
        return profile.getStars().get(0).getStarid();
    }

    /** Whether the current user is the room's star. */
    public boolean isHoster() {
        String starId = getStarId();
        // A null or empty star id never counts as the current user, so without a profile isHoster
        // is always false.
        return !TextUtils.isEmpty(starId) && starId.equals(AccountManager.getMomoId());
    }

    /** The effects the anchor's picture wears in an arena. */
    public List<String> getArenaEffects() {
        return arenaEffects;
    }
}
