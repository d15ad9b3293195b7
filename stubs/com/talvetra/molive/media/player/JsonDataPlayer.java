// Stand-in for the media playback engine (com.talvetra.molive.media): a player that reports the
// JSON data (SEI) carried in its stream.
package com.talvetra.molive.media.player;

public interface JsonDataPlayer {
    interface PlayerCallback {
        void onCallback(String data);
    }

    void addJsonDataCallback(PlayerCallback callback);

    void removeJsonDataCallback(PlayerCallback callback);
}
