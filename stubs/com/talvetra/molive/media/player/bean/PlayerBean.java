// Stand-in for the media playback engine (com.talvetra.molive.media), which is not rebuilt here:
// what the player is asked to play.
package com.talvetra.molive.media.player.bean;

import com.talvetra.molive.api.beans.RoomPUrl;
import com.talvetra.molive.api.beans.RoomPQueryPub;
import com.talvetra.molive.api.beans.RoomProfile;

public class PlayerBean {
    /** In a link: the viewer's own channel id and the anchor's. */
    public String selfId;
    public String masterId;
    /** The room's link model (its connect mode). */
    public int linkModel;
    private String roomid;
    private String url;
    private RoomProfile.DataEntity roomProfile;
    private RoomPQueryPub.DataEntity.PubEntity.AgoraEntity agora;
    private RoomPQueryPub.DataEntity.StarEncodeConfigEntity starEncodeConfig;
    public int videoBitRate;
    public int frameRate;
    public int codecType;
    public int encodeWidth;
    public int encodeHeight;
    public String dynamicKey;
    public String dynamicKeyAppId;
    public String userSig;
    public String privateMapKey;
    public String rtmpPubLink;
    public int logColIntsec;
    public int logUpIntsec;
    public String timesec;
    public int windowCount;
    public boolean isOwner;
    public boolean isGuest;
    public int roomType;

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public RoomProfile.DataEntity getRoomProfile() {
        return roomProfile;
    }

    public void setRoomProfile(RoomProfile.DataEntity roomProfile) {
        this.roomProfile = roomProfile;
    }

    /** The RTC push to publish with. */
    public RoomPQueryPub.DataEntity.PubEntity.AgoraEntity getAgora() {
        return agora;
    }

    public void setAgora(RoomPQueryPub.DataEntity.PubEntity.AgoraEntity agora) {
        this.agora = agora;
    }

    public void setStarEncodeConfig(RoomPQueryPub.DataEntity.StarEncodeConfigEntity starEncodeConfig) {
        this.starEncodeConfig = starEncodeConfig;
    }

    /** The star's encoding, where the server gave one, wins over the sizes set before. */
    public void applyStarEncodeConfig(RoomPQueryPub.DataEntity.StarEncodeConfigEntity config) {
        if (config == null) {
            return;
        }
        if (config.getVbit_rate() > 0) {
            videoBitRate = config.getVbit_rate();
        }
        if (config.getWidth() > 0 && config.getHeight() > 0) {
            encodeWidth = config.getWidth();
            encodeHeight = config.getHeight();
        }
    }

    public int getRoomType() {
        return roomType;
    }

    /** Plays this stream of the room instead. */
    public void setRoomPUrl(RoomPUrl roomPUrl) {
        if (roomPUrl != null) {
            url = roomPUrl.getUrl();
            videoBitRate = roomPUrl.getVbit_rate();
        }
    }
}
