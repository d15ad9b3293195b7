/*
 * Supplies the avatar and score for one PK side on the score board.
 */
package com.talvetra.molive.connect.multiroom.views;

public interface PkPlayerInfo {
    String getAvatar();
    long getScore();
}
