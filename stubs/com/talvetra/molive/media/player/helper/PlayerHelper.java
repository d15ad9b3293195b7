// Stand-in for the media playback engine (com.talvetra.molive.media): the helper that would switch
// the player to another stream of the room (bad network, another bitrate); the stand-in's stream
// never needs switching, so it keeps nothing.
package com.talvetra.molive.media.player.helper;

import com.talvetra.molive.api.beans.RoomPUrl;

public class PlayerHelper {
    public interface Callback {
        void changePlayer(RoomPUrl url, int vbrRate);
    }

    public PlayerHelper(Object holder, Callback callback) {
    }
}
