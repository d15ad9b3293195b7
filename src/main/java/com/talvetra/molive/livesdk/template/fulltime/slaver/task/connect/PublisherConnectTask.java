/*
 * Chain step that asks a media wrapper to connect in a given mode, which is 0 unless one is
 * passed.
 */
package com.talvetra.molive.livesdk.template.fulltime.slaver.task.connect;

import com.talvetra.molive.livesdk.chain.tasks.TaskChain;
import com.talvetra.molive.mediasdk.wrapper.MediaWrapper;

/**
 * Links the publisher into the room.
 */
public class PublisherConnectTask<T> extends TaskChain<T> {
    private final MediaWrapper publisher;
    private final int connectMode;

    public PublisherConnectTask(MediaWrapper publisher) {
        this(publisher, 0);
    }

    public PublisherConnectTask(MediaWrapper publisher, int connectMode) {
        super("PublisherConnect");
        this.publisher = publisher;
        this.connectMode = connectMode;
    }

    @Override
    public void execute(T params) {
        publisher.connect(connectMode);
        // Completes right after calling connect, without waiting for any connection result.
        complete(params);
    }
}
