package com.talvetra.molive.connect.common.audience;

import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.base.LiveData;
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer;

/**
 * What the viewer's mode manager gives its modes: the room, the player, the mode in charge, and
 * the switches a mode may ask for.
 */
public interface AudienceConnectCallback {
    /** Switch to this mode. */
    void onEvent(AudienceConnectManager mode);

    /** Switch to the mode of this name. */
    void onEvent(String mode);

    LiveData getLiveData();

    DecoratePlayer getPlayer();

    AudienceConnect getCurrentController();

    /**
     * May be null when no mode is in charge; AudienceConnectManager's own lookups also give null
     * when the callback is missing.
     */
    AudienceConnectManager getCurrentMode();

    ILiveActivity getLiveActivity();

    /** Pick the mode again from the room's data. */
    void requestSelectMode();

    /** The mode in charge is over: pick the mode again from the room's data. */
    default void exitMode() {
        // By default, ending a mode just reselects; an implementation may override this to do
        // more.
        requestSelectMode();
    }
}
