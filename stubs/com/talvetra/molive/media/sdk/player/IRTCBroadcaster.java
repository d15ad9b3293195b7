// Stand-in for the media engine's RTC player (com.talvetra.molive.media.sdk.player): a player
// that pushes the user's own audio and video into the link.
package com.talvetra.molive.media.sdk.player;

import com.talvetra.molive.api.beans.FulltimeEncodeConfig;

public interface IRTCBroadcaster {
    void setLocalAudioMute(boolean mute);

    void setVisualSize(int width, int height);

    void updateEncodeConfig(FulltimeEncodeConfig config);

    /** The token the user of this link id links with (of this link type). */
    void updateToken(long uid, int linkType, String token);

    /** The link id the player links as. */
    void setUid(long uid);
}
