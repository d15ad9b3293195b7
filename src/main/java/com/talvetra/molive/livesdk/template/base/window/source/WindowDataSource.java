package com.talvetra.molive.livesdk.template.base.window.source;

import com.talvetra.molive.livesdk.template.base.ITemplate;

/**
 * What a tap on a link window needs to know of the user: their role in the link, the room's star,
 * and whether they are linked.
 */
public interface WindowDataSource {
    ITemplate.Role getRole();

    boolean isSelectedStar(String starId);

    boolean isOnline();

    boolean isHoster();

    /** Whether this user is the room's star (the one who runs the link). */
    default boolean isSelf(String momoId) {
        // Same as isSelectedStar unless an implementation overrides it.
        return isSelectedStar(momoId);
    }

    default boolean isLinked() {
        // By default being linked is the same as being online.
        return isOnline();
    }

    default boolean isConnecting() {
        // False unless an implementation tracks a link in progress.
        return false;
    }
}
