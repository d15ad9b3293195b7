// Stand-in for the media engine's push recording (com.momo.pub), which is not rebuilt here: the
// recording of one push of a room.
package com.momo.pub.pipeline.record;

public class PipelineRecord {
    private final String roomId;

    public PipelineRecord(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }
}
