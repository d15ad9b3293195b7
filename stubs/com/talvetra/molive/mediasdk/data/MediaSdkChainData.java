// Stand-in for the media SDK (com.talvetra.molive.mediasdk), which is not rebuilt here: the data a
// link's chain of tasks works on (the room linked into and its live room, where the chain knows them).
package com.talvetra.molive.mediasdk.data;

import com.talvetra.molive.gui.activities.live.base.ILiveActivity;

public class MediaSdkChainData {
    private String roomId;
    private ILiveActivity liveActivity;

    public MediaSdkChainData() {
    }

    public MediaSdkChainData(String roomId, ILiveActivity liveActivity) {
        this.roomId = roomId;
        this.liveActivity = liveActivity;
    }

    public String getRoomId() {
        return roomId;
    }

    public ILiveActivity getLiveActivity() {
        return liveActivity;
    }
}
