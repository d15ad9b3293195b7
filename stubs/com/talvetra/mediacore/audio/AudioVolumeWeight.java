// Stand-in for the media core engine (com.talvetra.mediacore): a link user's voice volume.
package com.talvetra.mediacore.audio;

public class AudioVolumeWeight {
    private int uid;
    private int volume;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
