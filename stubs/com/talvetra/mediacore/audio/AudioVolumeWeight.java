// Stand-in for the media core engine (com.talvetra.mediacore): a link user's voice volume.
package com.talvetra.mediacore.audio;

public class AudioVolumeWeight {
    private final int uid;
    private final int volume;

    public AudioVolumeWeight(int uid, int volume) {
        this.uid = uid;
        this.volume = volume;
    }

    public int getUid() {
        return uid;
    }

    public int getVolume() {
        return volume;
    }
}
