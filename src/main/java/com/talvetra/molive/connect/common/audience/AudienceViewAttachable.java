package com.talvetra.molive.connect.common.audience;

import com.talvetra.molive.connect.window.WindowContainerView;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer;
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder;

/**
 * A new-link viewer component that takes the room's views when it is attached.
 */
public interface AudienceViewAttachable {
    /**
     * Implementations keep the player and view holder given here and build their link views from
     * these arguments.
     */
    void attach(ILiveActivity liveActivity, WindowContainerView windowContainerView, DecoratePlayer player, PhoneLiveViewHolder viewHolder);
}
