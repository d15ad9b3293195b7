package com.talvetra.molive.livesdk.publisher;

/**
 * The user's media in a link (the anchor's push or a guest's linked player).
 */
public interface Publisher {
    /** Whether it is linked into the room now. */
    boolean isOnline();
}
