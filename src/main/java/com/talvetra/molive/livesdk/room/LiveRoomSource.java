package com.talvetra.molive.livesdk.room;

import com.talvetra.molive.gui.activities.live.base.ILiveActivity;

/**
 * The live room a link template runs in.
 */
public interface LiveRoomSource {
    /**
     * May return null; LiveRoomHolder does when it was made without an activity.
     */
    ILiveActivity getLiveActivity();
}
