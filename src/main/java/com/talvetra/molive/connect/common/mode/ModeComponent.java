package com.talvetra.molive.connect.common.mode;

import com.talvetra.molive.connect.window.WindowContainerView;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder;
import com.talvetra.molive.media.publish.PublishView;

/**
 * The component of a new-link anchor mode: it takes the room's views when attached, then learns
 * which mode it took over from.
 */
public interface ModeComponent {
    /**
     * Gets the room's views first; onComponentSwitched follows once the component is attached.
     */
    void attach(ILiveActivity liveActivity, WindowContainerView windowContainerView, PublishView publishView, PhoneLiveViewHolder viewHolder);

    /**
     * Names the mode this component took over from.
     */
    void onComponentSwitched(String previousModeName);
}
