// Stand-in for the media playback engine (com.talvetra.molive.media): a linked player's listener
// that hears what it overrides.
package com.talvetra.molive.media.player.online;

import android.view.SurfaceView;

import com.talvetra.molive.media.player.ILivePlayer;

public class SimpleConnectListener implements ILivePlayer.ConnectListener {
    @Override
    public void onChannelAdd(int encryptUserId, SurfaceView view) {
    }

    @Override
    public void onChannelRemove(int encryptUserId) {
    }

    @Override
    public void onConnected(boolean create) {
    }

    @Override
    public void onDisConnected(boolean stop, int closeReason) {
    }

    @Override
    public void onJoinFail(long user) {
    }

    @Override
    public void onJoinSuccess(long user) {
    }

    @Override
    public void onTrySwitchPlayer(int playerType) {
    }
}
