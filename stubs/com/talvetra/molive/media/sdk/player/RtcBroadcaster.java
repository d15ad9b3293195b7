// Stand-in for the RTC engine (com.talvetra.molive.media.sdk), which is not rebuilt here: the
// player that publishes into a link. It encodes and sends nothing; it keeps how it is set up, and
// tells its connect listener what a test or the start says happened in the link (join, channels of
// other users, disconnect).
package com.talvetra.molive.media.sdk.player;

import android.content.Context;
import android.graphics.Rect;
import android.view.SurfaceView;
import android.view.View;

import com.talvetra.molive.api.beans.FulltimeEncodeConfig;
import com.talvetra.molive.media.player.ILivePlayer;
import com.talvetra.molive.media.player.MicroConnectPlayer;
import com.talvetra.molive.media.player.PublishConfig;
import com.talvetra.molive.media.player.bean.PlayerBean;
import com.talvetra.molive.media.player.online.SimpleConnectListener;

public class RtcBroadcaster extends View implements ILivePlayer, IRTCBroadcaster, MicroConnectPlayer {
    private final int pushType;
    private SimpleConnectListener connectListener;
    private PlayerBean playerInfo;
    private PublishConfig config;
    private FulltimeEncodeConfig encodeConfig;
    private boolean localAudioMute;
    private boolean online;
    private boolean room24hMode;
    private String rtmpUrl;
    private int roomMode;
    private int visualWidth;
    private int visualHeight;

    public RtcBroadcaster(Context context, int pushType) {
        super(context);
        this.pushType = pushType;
    }

    public int getPushType() {
        return pushType;
    }

    public void setConnectListener(SimpleConnectListener listener) {
        connectListener = listener;
    }

    public SimpleConnectListener getConnectListener() {
        return connectListener;
    }

    public void setConfig(PublishConfig config) {
        this.config = config;
    }

    public PublishConfig getConfig() {
        return config;
    }

    public void setRoom24hMode(boolean room24hMode) {
        this.room24hMode = room24hMode;
    }

    public void setRtmpUrl(String rtmpUrl) {
        this.rtmpUrl = rtmpUrl;
    }

    public void setRoomMode(int roomMode) {
        this.roomMode = roomMode;
    }

    @Override
    public void setLocalAudioMute(boolean mute) {
        localAudioMute = mute;
    }

    public boolean isLocalAudioMute() {
        return localAudioMute;
    }

    @Override
    public void setVisualSize(int width, int height) {
        visualWidth = width;
        visualHeight = height;
    }

    public int getVisualWidth() {
        return visualWidth;
    }

    public int getVisualHeight() {
        return visualHeight;
    }

    @Override
    public void updateEncodeConfig(FulltimeEncodeConfig config) {
        encodeConfig = config;
    }

    public FulltimeEncodeConfig getEncodeConfig() {
        return encodeConfig;
    }

    @Override
    public void microConnect(PlayerBean playerInfo, boolean audioOnly) {
        this.playerInfo = playerInfo;
        online = true;
    }

    @Override
    public void microDisconnect(PlayerBean playerInfo, int reason) {
        online = false;
        if (connectListener != null) {
            connectListener.onDisConnected(true, reason);
        }
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    /** The current user joined the link (as this link id), or failed to. */
    public void joinResult(long user, boolean success) {
        if (connectListener == null) {
            return;
        }
        if (success) {
            connectListener.onJoinSuccess(user);
        } else {
            connectListener.onJoinFail(user);
        }
    }

    /** Another link user's video joins. */
    public void channelAdded(int encryptUserId) {
        if (connectListener != null) {
            connectListener.onChannelAdd(encryptUserId, new SurfaceView(getContext()));
        }
    }

    /** Another link user's video leaves. */
    public void channelRemoved(int encryptUserId) {
        if (connectListener != null) {
            connectListener.onChannelRemove(encryptUserId);
        }
    }

    /** The link drops, for this reason. */
    public void disconnected(int closeReason) {
        online = false;
        if (connectListener != null) {
            connectListener.onDisConnected(false, closeReason);
        }
    }

    @Override
    public void startPlay(PlayerBean bean) {
        playerInfo = bean;
    }

    @Override
    public PlayerBean getPlayerInfo() {
        return playerInfo;
    }

    @Override
    public boolean isPlaying() {
        return online;
    }

    @Override
    public void release() {
        online = false;
    }

    @Override
    public int getPullType() {
        return 0;
    }

    @Override
    public String getLastSei() {
        return null;
    }

    @Override
    public void addJsonDataCallback(PlayerCallback callback) {
    }

    @Override
    public void removeJsonDataCallback(PlayerCallback callback) {
    }

    @Override
    public void setOnVideoOrientationChangeListener(OnVideoOrientationChangeListener listener) {
    }

    @Override
    public void setOnVideoSizeChanged(OnVideoSizeChangedListener listener) {
    }

    @Override
    public void setCustomLayout(Rect rect) {
    }
}
