package com.talvetra.molive.livesdk.template.base;

/**
 * A link template: who the user is in the link, and how the room links.
 */
public interface ITemplate {
    /** The room's anchor (master) or a linked guest (slaver). */
    enum Role {
        Anchor,
        Slaver
    }

    /** Fulltime: the link runs as long as the room. */
    enum Mode {
        Fulltime
    }

    /**
     * A LiveTemplate without a room holder returns null, not a role.
     */
    Role getRole();
}
