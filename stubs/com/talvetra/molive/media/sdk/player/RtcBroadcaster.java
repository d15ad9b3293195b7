// Stand-in for the media engine's RTC player (com.talvetra.molive.media.sdk.player): a pull
// player that also takes part in a link; it mutes or unmutes the local microphone it is told to,
// links into the room when asked (microConnect) and keeps the encode config it is given.
// As a broadcaster (publishing into a link) it encodes nothing: it keeps how it is set up, and
// tells its connect listener what a test or the start says happened in the link (join, channels
// of other users, disconnect). It is online until it leaves the link.
package com.talvetra.molive.media.sdk.player;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import com.talvetra.molive.api.beans.FulltimeEncodeConfig;
import com.talvetra.molive.media.player.IjkPlayer;
import com.talvetra.molive.media.player.MicroConnectPlayer;
import com.talvetra.molive.media.player.PlayerConfig;
import com.talvetra.molive.media.player.PublishConfig;
import com.talvetra.molive.media.player.bean.PlayerBean;

public class RtcBroadcaster extends IjkPlayer implements IRTCBroadcaster, MicroConnectPlayer {
    private boolean localAudioMuted = true;
    private boolean localVideoMuted;
    private int pushType;
    private boolean online = true;
    private PlayerConfig config;
    private PublishConfig publishConfig;
    private FulltimeEncodeConfig encodeConfig;
    private boolean voiceOnly;
    private final Map<String, View> videoMap = new HashMap<>();
    private final java.util.Set<Long> remoteAudioMuted = new java.util.HashSet<>();
    private boolean room24hMode;
    private String rtmpUrl;
    private int roomMode;
    private int visualWidth;
    private int visualHeight;

    public RtcBroadcaster(Context context) {
        super(context);
    }

    /** A broadcaster of this push type (1 to 4, -1 unknown). */
    public RtcBroadcaster(Context context, int pushType) {
        super(context);
        this.pushType = pushType;
    }

    @Override
    public void setLocalAudioMute(boolean mute) {
        localAudioMuted = mute;
    }

    /** Another user's voice in the link is muted (or heard again) here. */
    public void muteRemoteAudio(long uid, boolean mute) {
        if (mute) {
            remoteAudioMuted.add(uid);
        } else {
            remoteAudioMuted.remove(uid);
        }
    }

    public boolean isRemoteAudioMuted(long uid) {
        return remoteAudioMuted.contains(uid);
    }

    /** The link's users' videos it plays, by their ids in the channel. */
    public Map<String, View> getVideoMap() {
        return videoMap;
    }

    /** The link carries the user's voice only, or video too. */
    public void setVoiceOnly(boolean voiceOnly) {
        this.voiceOnly = voiceOnly;
    }

    public boolean isVoiceOnly() {
        return voiceOnly;
    }

    /** The user's own video is held back from the link. */
    public void setLocalVideoMute(boolean mute) {
        localVideoMuted = mute;
    }

    public boolean isLocalAudioMuted() {
        return localAudioMuted;
    }

    /** The user's voice is muted in the link. */
    public void onLocalMuted() {
    }

    public void onLocalUnmuted() {
    }

    public void setConfig(PublishConfig config) {
        this.publishConfig = config;
    }

    public void setRoom24hMode(boolean room24hMode) {
        this.room24hMode = room24hMode;
    }

    public void setRtmpUrl(String rtmpUrl) {
        this.rtmpUrl = rtmpUrl;
    }

    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    public void setRoomMode(int roomMode) {
        this.roomMode = roomMode;
    }

    @Override
    public void setVisualSize(int width, int height) {
        visualWidth = width;
        visualHeight = height;
    }

    public int getVisualWidth() {
        return visualWidth;
    }

    private long uid;
    private String token;

    @Override
    public void updateToken(long uid, int linkType, String token) {
        this.uid = uid;
        this.token = token;
    }

    @Override
    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    @Override
    public void updateEncodeConfig(FulltimeEncodeConfig config) {
        encodeConfig = config;
    }

    public FulltimeEncodeConfig getEncodeConfig() {
        return encodeConfig;
    }

    @Override
    public void microConnect(PlayerBean bean, int connectMode) {
        online = true;
        startPlay(bean);
    }

    @Override
    public void microConnect(PlayerBean playerInfo, boolean audioOnly) {
        online = true;
    }

    @Override
    public void microDisconnect(PlayerBean playerInfo, int reason) {
        online = false;
        if (getConnectListener() != null) {
            getConnectListener().onDisConnected(true, reason);
        }
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    /** The current user joined the link (as this link id), or failed to. */
    public void joinResult(long user, boolean success) {
        if (getConnectListener() == null) {
            return;
        }
        if (success) {
            getConnectListener().onJoinSuccess(user);
        } else {
            getConnectListener().onJoinFail(user);
        }
    }

    /** Another link user's video joins (the broadcaster keeps it). */
    public void channelAdded(int userId) {
        SurfaceView view = new SurfaceView(getContext());
        videoMap.put(String.valueOf(userId), view);
        if (getConnectListener() != null) {
            getConnectListener().onChannelAdd(userId, view);
        }
    }

    /** Another link user's video leaves. */
    public void channelRemoved(int userId) {
        videoMap.remove(String.valueOf(userId));
        if (getConnectListener() != null) {
            getConnectListener().onChannelRemove(userId);
        }
    }

    /** The link drops, for this reason. */
    public void disconnected(int closeReason) {
        online = false;
        if (getConnectListener() != null) {
            getConnectListener().onDisConnected(false, closeReason);
        }
    }
}
