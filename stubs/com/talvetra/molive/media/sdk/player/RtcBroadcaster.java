// Stand-in for the media engine's RTC player (com.talvetra.molive.media.sdk.player): a pull
// player that also takes part in a link; it mutes or unmutes the local microphone it is told to,
// links into the room when asked (microConnect) and keeps the encode config it is given.
package com.talvetra.molive.media.sdk.player;

import android.content.Context;

import com.talvetra.molive.api.beans.FulltimeEncodeConfig;
import com.talvetra.molive.media.player.IjkPlayer;
import com.talvetra.molive.media.player.MicroConnectPlayer;
import com.talvetra.molive.media.player.PlayerConfig;
import com.talvetra.molive.media.player.bean.PlayerBean;

public class RtcBroadcaster extends IjkPlayer implements IRTCBroadcaster, MicroConnectPlayer {
    private boolean localAudioMuted = true;
    private PlayerConfig config;
    private int roomMode;
    private FulltimeEncodeConfig encodeConfig;

    public RtcBroadcaster(Context context) {
        super(context);
    }

    @Override
    public boolean isOnline() {
        return true;
    }

    @Override
    public void setLocalAudioMute(boolean mute) {
        localAudioMuted = mute;
    }

    public boolean isLocalAudioMuted() {
        return localAudioMuted;
    }

    /** The user's voice is muted in the link. */
    public void onLocalMuted() {
    }

    public void onLocalUnmuted() {
    }

    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    public void setRoomMode(int roomMode) {
        this.roomMode = roomMode;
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
        startPlay(bean);
    }
}
