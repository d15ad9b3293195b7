// Stand-in for the RTC engine (com.talvetra.molive.media.sdk): a player that publishes into a link.
package com.talvetra.molive.media.sdk.player;

import com.talvetra.molive.api.beans.FulltimeEncodeConfig;

public interface IRTCBroadcaster {
    void setLocalAudioMute(boolean mute);

    void setVisualSize(int width, int height);

    void updateEncodeConfig(FulltimeEncodeConfig config);
}
