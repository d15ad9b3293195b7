// Stand-in for the media SDK (com.talvetra.molive.mediasdk), which is not rebuilt here: a viewer's
// publisher in a link run by the media SDK, pushing through the room's player; it is connected
// while the player is linked into the room.
package com.talvetra.molive.mediasdk.wrapper;

import com.talvetra.molive.gui.activities.live.player.DecoratePlayer;
import com.talvetra.molive.livesdk.publisher.Publisher;
import com.talvetra.molive.media.sdk.player.RtcBroadcaster;

public class MediaSdkWrapper extends MediaWrapper implements Publisher {
    public MediaSdkWrapper(DecoratePlayer player) {
        super(player);
    }

    public boolean isConnected() {
        return getPlayer().getRawPlayer() instanceof RtcBroadcaster && getPlayer().isOnline();
    }

    @Override
    public boolean isOnline() {
        return isConnected();
    }

    /** The user's camera is on in the link (off: by voice only). */
    public void setVideoEnabled(boolean enabled) {
        if (getPlayer().getRawPlayer() instanceof RtcBroadcaster) {
            ((RtcBroadcaster) getPlayer().getRawPlayer()).setLocalVideoMute(!enabled);
        }
    }
}
