// Stand-in for the media playback engine (com.talvetra.molive.media), which is not rebuilt here:
// what the player is asked to play.
package com.talvetra.molive.media.player.bean;

import com.talvetra.molive.api.beans.RoomPQueryPub;
import com.talvetra.molive.api.beans.RoomProfileLink;

public class PlayerBean {
    /** In a link: the viewer's own channel id and the anchor's. */
    public String selfId;
    public String masterId;
    /** The room's link model (its connect mode). */
    public int linkModel;
    /** A linking player's push: how it encodes, the RTC keys it joins with, how its logs go. */
    public int videoBitRate;
    public int frameRate;
    public int codecType;
    public int encodeWidth;
    public int encodeHeight;
    public int captureQuality;
    public String dynamicKey;
    public String dynamicKeyAppId;
    public String userSig;
    public String privateMapKey;
    public String rtmpPubLink;
    public int logCollectInterval;
    public int logUploadInterval;
    public String timeSec;
    public String source;
    public boolean roomMode;
    public boolean linkMode;
    public boolean pullMode;
    private RoomPQueryPub.DataEntity.PubEntity.AgoraEntity agora;
    private RoomPQueryPub.DataEntity.StarEncodeConfigEntity starEncodeConfig;
    private RoomProfileLink.DataEntity linkConfig;
    private String roomid;
    private String url;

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

    public void setAgora(RoomPQueryPub.DataEntity.PubEntity.AgoraEntity agora) {
        this.agora = agora;
    }

    public void setStarEncodeConfig(RoomPQueryPub.DataEntity.StarEncodeConfigEntity starEncodeConfig) {
        this.starEncodeConfig = starEncodeConfig;
    }

    public void setLinkConfig(RoomProfileLink.DataEntity linkConfig) {
        this.linkConfig = linkConfig;
    }
}
