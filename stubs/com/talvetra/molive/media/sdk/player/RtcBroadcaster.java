// Stand-in for the RTC engine (com.talvetra.molive.media), which is not rebuilt here: a player that
// also sends the user's own voice and video into the link.
package com.talvetra.molive.media.sdk.player;

public interface RtcBroadcaster {
    void setLocalAudioMute(boolean mute);

    /** The user's voice is muted in the link. */
    void onLocalMuted();

    void onLocalUnmuted();
}
