// Stand-in for the media playback engine (com.talvetra.molive.media): a player that links into
// the room it plays (micro-connect) and leaves it.
package com.talvetra.molive.media.player;

import com.talvetra.molive.media.player.bean.PlayerBean;

public interface MicroConnectPlayer {
    /** Links into the room the bean describes, in the connect mode. */
    void microConnect(PlayerBean bean, int connectMode);

    void microConnect(PlayerBean playerInfo, boolean audioOnly);

    void microDisconnect(PlayerBean playerInfo, int reason);

    boolean isOnline();
}
