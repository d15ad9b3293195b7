package com.talvetra.molive.connect.guinness.player;

import com.talvetra.molive.connect.guinness.link.GuinnessView;

/**
 * Player-side Guinness view, with a close of the connection for when the star kicks this player.
 */
public interface GuinnessPlayerView extends GuinnessView {

    void closeOnStarKick();

}
