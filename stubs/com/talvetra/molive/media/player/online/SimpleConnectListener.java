// Stand-in for the media playback engine (com.talvetra.molive.media): what a linked player's
// listener hears (channels of other link users, connect, join), each doing nothing by default.
package com.talvetra.molive.media.player.online;

import android.view.SurfaceView;

public class SimpleConnectListener {
    public void onChannelAdd(int encryptUserId, SurfaceView view) {
    }

    public void onChannelRemove(int encryptUserId) {
    }

    public void onConnected(boolean create) {
    }

    public void onDisConnected(boolean stop, int closeReason) {
    }

    public void onJoinFail(long user) {
    }

    public void onJoinSuccess(long user) {
    }

    public void onTrySwitchPlayer(int playerType) {
    }
}
