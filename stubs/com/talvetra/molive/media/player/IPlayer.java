// Stand-in for the media playback engine (com.talvetra.molive.media): a player's callbacks.
package com.talvetra.molive.media.player;

public interface IPlayer {
    /** Hears the JSON data (SEI) the stream carries. */
    interface PlayerCallback extends JsonDataPlayer.PlayerCallback {
    }
}
