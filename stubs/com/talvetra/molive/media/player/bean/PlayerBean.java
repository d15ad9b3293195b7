// Stand-in for the media playback engine (com.talvetra.molive.media), which is not rebuilt here:
// what the player is asked to play.
package com.talvetra.molive.media.player.bean;

import com.talvetra.molive.api.beans.RoomOnlineDownAddress;
import com.talvetra.molive.api.beans.RoomPQueryPub;
import com.talvetra.molive.api.beans.RoomProfileLink;
import com.talvetra.molive.api.beans.StarEncodeConfigBean;

public class PlayerBean {
    /** In a link: the viewer's own channel id and the anchor's. */
    public String selfId;
    public String masterId;
    /** The room's link model (its connect mode). */
    public int linkModel;
    private String roomid;
    private String url;
    private RoomOnlineDownAddress.DataEntity.PubEntity pubEntity;
    private RoomPQueryPub.DataEntity.PubEntity.AgoraEntity agora;
    private StarEncodeConfigBean encodeConfig;
    /** The link's keys and tokens, the log intervals, and how the user stands in the link. */
    public String dynamicKey;
    public String dynamicKeyAppId;
    public String userSig;
    public String privateMapKey;
    public int logCollectInterval;
    public int logUploadInterval;
    public String timeSec;
    public int fulltimeMode;
    public boolean isLinkHost;
    public boolean isLinkGuest;
    public int playMode;
    /** A linking player's push: how it encodes and where else it goes, and how it links. */
    public int videoBitRate;
    public int frameRate;
    public int codecType;
    public int encodeWidth;
    public int encodeHeight;
    public int captureQuality;
    public String rtmpPubLink;
    public String source;
    public boolean roomMode;
    public boolean linkMode;
    public boolean pullMode;
    private RoomProfileLink.DataEntity linkConfig;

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

    /** How the user's own stream goes out. */
    public void setPubEntity(RoomOnlineDownAddress.DataEntity.PubEntity pubEntity) {
        this.pubEntity = pubEntity;
    }

    /** The RTC push it goes through. */
    public void setAgora(RoomPQueryPub.DataEntity.PubEntity.AgoraEntity agora) {
        this.agora = agora;
    }

    public void setEncodeConfig(StarEncodeConfigBean encodeConfig) {
        this.encodeConfig = encodeConfig;
    }

    /** The room's profile link the player links by. */
    public void setLinkConfig(RoomProfileLink.DataEntity linkConfig) {
        this.linkConfig = linkConfig;
    }
}
