// Stand-in for the media engine's RTC player (com.talvetra.molive.media.sdk.player): a pull
// player that also takes part in a link; it mutes or unmutes the local microphone it is told to.
package com.talvetra.molive.media.sdk.player;

import android.content.Context;

import com.talvetra.molive.media.player.IjkPlayer;

public class RtcBroadcaster extends IjkPlayer {
    private boolean localAudioMuted = true;

    public RtcBroadcaster(Context context) {
        super(context);
    }

    @Override
    public boolean isOnline() {
        return true;
    }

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
}
