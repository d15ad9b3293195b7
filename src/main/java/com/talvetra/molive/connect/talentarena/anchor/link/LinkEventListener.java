package com.talvetra.molive.connect.talentarena.anchor.link;

/**
 * Hears a link's publisher (P) events: the link's mode, a failure, a user's mute changed.
 */
public interface LinkEventListener<P> {
    void onLinkMode(int mode);

    void onLinkFailed(int type, int code, String message);

    /**
     * A muteType of 1 or 3 means muted, as ConnectUtils.isMuted reads it.
     */
    void onMuteChanged(String momoId, int muteType);
}
