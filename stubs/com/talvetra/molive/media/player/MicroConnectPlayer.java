// Stand-in for the media playback engine (com.talvetra.molive.media): a player that links into
// the room it plays (micro-connect) and leaves it.
package com.talvetra.molive.media.player;

import com.talvetra.molive.media.player.bean.PlayerBean;

public interface MicroConnectPlayer {
    /** Links into the room the bean describes, in the connect mode. */
    void microConnect(PlayerBean bean, int connectMode);

    /** Links into the room the bean describes, in its link model (with sound only or not). */
    default void microConnect(PlayerBean bean, boolean audioOnly) {
        microConnect(bean, bean == null ? 0 : bean.linkModel);
    }

    /** Leaves the room's link, for this reason. */
    default void microDisconnect(PlayerBean playerInfo, int reason) {
    }
}
