// Stand-in for the media engine's RTC players (com.talvetra.molive.media.sdk), which are not rebuilt
// here: a player that also publishes the user into the link. Linking (microConnect) joins at once
// and tells the connect listener; leaving tells it the reason.
package com.talvetra.molive.media.sdk.player;

import android.content.Context;

import com.talvetra.molive.media.player.MicroConnectPlayer;
import com.talvetra.molive.media.player.bean.PlayerBean;

public class PublishPlayer extends ConnectPlayer implements MicroConnectPlayer {
    private int roomMode;
    private boolean online;

    public PublishPlayer(Context context) {
        super(context);
    }

    public void setRoomMode(int roomMode) {
        this.roomMode = roomMode;
    }

    public int getRoomMode() {
        return roomMode;
    }

    @Override
    public void microConnect(PlayerBean playerInfo, int connectMode) {
        online = true;
        if (getConnectListener() != null) {
            getConnectListener().onConnected(false);
        }
    }

    public boolean isOnline() {
        return online;
    }
}
