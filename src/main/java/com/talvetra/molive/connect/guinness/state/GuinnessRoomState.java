/*
 * Holds the state of one live room: profile, media config, link, invite data, source, ready flag,
 * limits, and the list of conference members. Conference entries live both in a map keyed by
 * momoid and in an ordered list. addConference and removeConference keep the two in step. The ring
 * timeout and max count fall back to 60 and 5 when they are unset or not positive. reset clears
 * the profile, source, invite data, conferences and ready flag. It leaves roomId, link, media
 * config, the media manager, timestamps and the two limits unchanged.
 */
package com.talvetra.molive.connect.guinness.state;

import com.talvetra.molive.api.beans.GuinnessEmptyItem;
import com.talvetra.molive.api.beans.RoomMediaConfigEntity;
import com.talvetra.molive.api.beans.RoomProfile;
import com.talvetra.molive.api.beans.RoomProfileLink;
import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity.ConferenceItemEntity;
import com.talvetra.molive.connect.common.MediaConfigManager;
import com.talvetra.molive.connect.guinness.player.invite.InviteData;

import java.util.ArrayList;
import java.util.HashMap;

public class GuinnessRoomState {

    private RoomProfile.DataEntity profile;
    private RoomMediaConfigEntity.DataBean mediaConfig;
    private RoomProfileLink.DataEntity link;
    private InviteData inviteHandler;
    private String src;
    private boolean ready;
    private int ringTimeout;
    private int maxCount;

    /**
     * Built once, from whatever mediaConfig holds at the first getMediaManager call.
     */
    private MediaConfigManager mediaManager;

    /**
     * Maps a momoid to a timestamp. Putting the same id again overwrites the old value.
     */
    private HashMap<String, Long> timestamps = new HashMap<>();
    /**
     * Index by momoid over conferenceList, so lookups and duplicate checks avoid scanning the
     * list.
     */
    private HashMap<String, ConferenceItemEntity> conferenceItems = new HashMap<>();
    private ArrayList<ConferenceItemEntity> conferenceList = new ArrayList<>();
    private String roomId;

    /**
     * A later setMediaConfig does not rebuild an existing manager, and reset does not clear it.
     */
    public MediaConfigManager getMediaManager() {
        if (mediaManager == null) {
            mediaManager = new MediaConfigManager(mediaConfig);
        }

        return mediaManager;
    }

    public void setRingTimeout(int ringTimeout) {
        this.ringTimeout = ringTimeout;
    }

    /**
     * Duplicate momoids are ignored, so the first item added for an id stays, and so does its
     * place in the list.
     */
    public void addConference(GuinnessEmptyItem momoid) {
        ConferenceItemEntity item = conferenceItems.get(momoid.getMomoid());
        if (item == null) {
            conferenceItems.put(momoid.getMomoid(), momoid);
            conferenceList.add(momoid);
        }
    }

    public void setMediaConfig(RoomMediaConfigEntity.DataBean mediaConfig) {
        this.mediaConfig = mediaConfig;
    }

    public void setProfile(RoomProfile.DataEntity profile) {
        this.profile = profile;
    }

    public void setLink(RoomProfileLink.DataEntity link) {
        this.link = link;
    }

    public void setInviteHandler(InviteData inviteHandler) {
        this.inviteHandler = inviteHandler;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void putTimestamp(String momoid, long timestamp) {
        timestamps.put(momoid, timestamp);
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * A value of 0 or below is replaced with 60 and stored, so later calls return 60 as well.
     */
    public int getRingTimeout() {
        if (ringTimeout <= 0) {
            ringTimeout = 60;
        }
        return ringTimeout;
    }

    /**
     * An absent momoid gives a null item. Every stored item is non-null, because addConference
     * calls getMomoid on it, so removing null from the list changes nothing.
     */
    public void removeConference(String momoid) {
        ConferenceItemEntity item = conferenceItems.get(momoid);
        conferenceItems.remove(momoid);
        conferenceList.remove(item);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public ConferenceItemEntity getConference(String momoid) {
        return conferenceItems.get(momoid);
    }

    /**
     * Returns the live map itself, so changes made by callers affect this state.
     */
    public HashMap<String, Long> getTimestamps() {
        return timestamps;
    }

    public RoomProfileLink.DataEntity getLink() {
        return link;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public RoomProfile.DataEntity getProfile() {
        return profile;
    }

    public boolean isReady() {
        return ready;
    }

    public InviteData getInviteHandler() {
        return inviteHandler;
    }

    /**
     * Returns null when there is no profile or no agora section.
     */
    public String getMasterMomoid() {
        if (profile == null || profile.getAgora() == null) {
            return null;
        }

        return profile.getAgora().getMaster_momoid();
    }

    /**
     * Returns the live list. Editing it directly would put it out of step with the momoid map.
     */
    public ArrayList<ConferenceItemEntity> getConferenceList() {
        return conferenceList;
    }

    public void reset() {
        profile = null;
        src = null;
        inviteHandler = null;
        conferenceItems.clear();
        conferenceList.clear();
        ready = false;
    }

    /**
     * A value of 0 or below becomes 5, which is also stored back.
     */
    public int getMaxCount() {
        if (maxCount <= 0) {
            maxCount = 5;
        }
        return maxCount;
    }

    public String getRoomId() {
        return roomId;
    }
}
