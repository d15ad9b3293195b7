package com.talvetra.molive.connect.common.mode;

import com.talvetra.molive.connect.common.base.ConnectController;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.base.LiveData;
import com.talvetra.molive.media.publish.PublishView;

/**
 * What the anchor's mode controller gives its modes: the room, the publish view, the mode in
 * charge, and the switches a mode may ask for.
 */
public interface ModeCallbacks {
    /** Pick the mode again from the room's data. */
    void selectDefaultMode();

    /**
     * Modes read their link model and sub mode from this room data.
     */
    LiveData getLiveData();

    PublishView getPublishView();

    /**
     * LiveConnectMode.getController casts this to the mode's own controller type, and only for the
     * mode in charge.
     */
    ConnectController getCurrentController();

    /**
     * The answer is compared by identity in LiveConnectMode.getController.
     */
    LiveConnectMode getCurrentMode();

    ILiveActivity getLiveActivity();

    /** Switch to this mode. */
    void onEvent(LiveConnectMode liveConnectMode);

    /** Switch to the mode of this name. */
    void onEvent(String name);
}
