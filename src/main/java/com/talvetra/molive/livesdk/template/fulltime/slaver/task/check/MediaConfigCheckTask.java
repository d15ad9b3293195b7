/*
 * Chain step that fails with code 10070 when checking is enabled and no media config was supplied.
 * Otherwise it passes the params through.
 */
package com.talvetra.molive.livesdk.template.fulltime.slaver.task.check;

import com.talvetra.molive.livesdk.chain.tasks.TaskChain;
import com.talvetra.molive.media.publish.MediaConfigWrapper;

/**
 * While enabled, lets a chain go on only when the room's media config is there.
 */
public class MediaConfigCheckTask extends TaskChain<Object> {
    private static final int CODE_NO_MEDIA_CONFIG = 10070;
    private final String roomId;
    private final MediaConfigWrapper mediaConfig;
    /**
     * Starts false, so the task always completes until setEnabled(true) is called.
     */
    private boolean enabled;

    public MediaConfigCheckTask(String name, String roomId, MediaConfigWrapper mediaConfig) {
        super(name);
        this.roomId = roomId;
        this.mediaConfig = mediaConfig;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void execute(Object params) {
        // With checking off, even a null config passes.
        if (enabled && mediaConfig == null) {
            onError(CODE_NO_MEDIA_CONFIG, params);
        } else {
            complete(params);
        }
    }
}
