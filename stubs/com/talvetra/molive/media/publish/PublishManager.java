// Stand-in for the publishing engine (com.talvetra.molive.media.publish): the engine shared by the
// room's publish views; release() frees it.
package com.talvetra.molive.media.publish;

public final class PublishManager {
    private static final PublishManager INSTANCE = new PublishManager();
    private boolean released;

    private PublishManager() {
    }

    public static PublishManager getInstance() {
        return INSTANCE;
    }

    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
