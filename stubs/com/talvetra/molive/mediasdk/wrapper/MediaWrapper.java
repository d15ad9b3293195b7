// Stand-in for the media SDK (com.talvetra.molive.mediasdk), which is not rebuilt here: a user's
// publisher in a link, pushing through the room's player: connecting links the player into the
// room as an RTC broadcaster.
package com.talvetra.molive.mediasdk.wrapper;

import com.talvetra.molive.gui.activities.live.player.DecoratePlayer;
import com.talvetra.molive.media.player.MicroConnectPlayer;
import com.talvetra.molive.media.player.bean.PlayerBean;
import com.talvetra.molive.media.sdk.player.RtcBroadcaster;

public class MediaWrapper {
    private final DecoratePlayer player;

    public MediaWrapper(DecoratePlayer player) {
        this.player = player;
    }

    public DecoratePlayer getPlayer() {
        return player;
    }

    /** The user's voice is muted in the link. */
    public void setAudioMute(boolean mute) {
        if (player.getRawPlayer() instanceof RtcBroadcaster) {
            ((RtcBroadcaster) player.getRawPlayer()).setLocalAudioMute(mute);
        }
    }

    /** The user is linked into the room now. */
    public boolean isOnline() {
        return player.getRawPlayer() instanceof RtcBroadcaster && ((RtcBroadcaster) player.getRawPlayer()).isOnline();
    }

    /** Another user's (momo id) voice is muted or unmuted for this user. */
    public void muteUser(long momoId, boolean mute) {
        if (player.getRawPlayer() instanceof RtcBroadcaster) {
            ((RtcBroadcaster) player.getRawPlayer()).muteRemoteAudio(momoId, mute);
        }
    }

    /** Links the player into the room in the connect mode. */
    public void connect(int connectMode) {
        // the room being played goes on in the link
        PlayerBean bean = player.getPlayerInfo() == null ? new PlayerBean() : player.getPlayerInfo();
        if (!(player.getRawPlayer() instanceof RtcBroadcaster)) {
            player.setRawPlayer(new RtcBroadcaster(player.getContext()));
        }
        ((MicroConnectPlayer) player.getRawPlayer()).microConnect(bean, connectMode);
    }

    /** The user leaves the link: the player stops. */
    public void release() {
        player.release();
    }
}
