package com.talvetra.molive.livesdk.layouter.data;

/**
 * What a link window shows: the linked user, the id the push and its SEI know the user by, and
 * the user's seat.
 */
public interface WindowData {
    String getMomoid();

    String getAgora_momoid();

    /**
     * The user's seat. Layouters match it against the window's seat index.
     */
    int getPositionIndex();

    default String getAvatar() {
        return null;
    }

    default String getNickname() {
        return null;
    }
}
