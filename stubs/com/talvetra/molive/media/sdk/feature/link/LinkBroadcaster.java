// Stand-in for the media SDK's link broadcaster (com.talvetra.molive.media.sdk): whether the
// linked user's own video goes out.
package com.talvetra.molive.media.sdk.feature.link;

public class LinkBroadcaster {
    private boolean localVideoMuted;

    public boolean isLocalVideoMuted() {
        return localVideoMuted;
    }

    public void muteLocalVideo(boolean mute) {
        localVideoMuted = mute;
    }
}
