package com.talvetra.molive.connect.guinness.player;

import com.talvetra.molive.connect.guinness.link.GuinnessView;

/**
 * Player-side Guinness view, with an extra release hook alongside the base view's.
 */
public interface GuinnessPlayerView extends GuinnessView {

    void release2();

}
