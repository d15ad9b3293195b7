package com.talvetra.molive.livesdk.template.observer.base;

/**
 * Hears a link template's publisher (P): the link's state, a stream's request to stop, and a linked
 * user's audio muted from afar.
 */
public abstract class EventObserver<P> implements LinkObserver {
    /** The link went into this state. */
    public void onEvent(int state) {
    }

    /**
     * Like each method here, does nothing unless a subclass overrides it; none is abstract.
     */
    public void onStreamRequest(int streamId, int code, String msg) {
    }

    public void onAudioMuteRemote(String momoId, int muteType) {
    }
}
