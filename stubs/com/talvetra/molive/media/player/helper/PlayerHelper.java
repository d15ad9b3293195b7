// Stand-in for the media playback engine (com.talvetra.molive.media): switches the player to
// another stream of the room when it is asked to (bad network, another bitrate).
package com.talvetra.molive.media.player.helper;

import com.talvetra.molive.api.beans.RoomPUrl;

public class PlayerHelper {
    public interface Callback {
        void changePlayer(RoomPUrl url, int vbrRate);
    }

    private final Callback callback;

    public PlayerHelper(Object holder, Callback callback) {
        this.callback = callback;
    }

    /** The engine wants the player on this stream. */
    public void switchStream(RoomPUrl url) {
        callback.changePlayer(url, url == null ? 0 : url.getVbit_rate());
    }
}
