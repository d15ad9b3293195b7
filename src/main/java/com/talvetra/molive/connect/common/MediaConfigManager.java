package com.talvetra.molive.connect.common;

import com.talvetra.molive.api.beans.RoomMediaConfigEntity;
import com.talvetra.molive.foundation.util.MainThreadExecutor;

/**
 * Readies the room's media config before the room publishes.
 */
public class MediaConfigManager {
    private final RoomMediaConfigEntity.DataBean config;

    public MediaConfigManager(RoomMediaConfigEntity.DataBean config) {
        this.config = config;
    }

    /** Goes on (onReady, on the main thread) once the config of the room is ready. */
    public void prepare(String roomId, Runnable onReady) {
        // config and roomId are not read. onReady is handed straight to MainThreadExecutor.post.
        MainThreadExecutor.post(onReady);
    }
}
