package com.talvetra.molive.connect.common.base;

import com.talvetra.molive.connect.window.WindowContainerView;
import com.talvetra.molive.gui.activities.live.base.AbsLiveController;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder;
import com.talvetra.molive.media.publish.PublishView;

/**
 * The controller of an anchor's connect mode in the live room: attached with the room's publish
 * view, window container and views, it is one of the room's controllers until detached.
 */
public abstract class ConnectController extends AbsLiveController {
    public PublishView publishView;
    protected WindowContainerView windowContainerView;
    protected PhoneLiveViewHolder mPhoneLiveViewHolder;

    public ConnectController(ILiveActivity liveActivity) {
        super(liveActivity);
    }

    /**
     * The fields are set before the room holds the controller and before onBind, so both see them.
     */
    public void attach(PublishView publishView, WindowContainerView windowContainerView, PhoneLiveViewHolder viewHolder) {
        this.publishView = publishView;
        this.windowContainerView = windowContainerView;
        this.mPhoneLiveViewHolder = viewHolder;
        getLiveActivity().attachController(this);
        onBind(publishView, windowContainerView);
    }

    public PhoneLiveViewHolder getViewHolder() {
        return mPhoneLiveViewHolder;
    }

    /**
     * Only onUnbind runs; the fields stay set.
     */
    public void onDetach() {
        onUnbind();
    }

    /** The mode took over from the mode of this name (null: none). */
    public void onModeSwitched(String previousModeName) {
    }

    protected abstract void onBind(PublishView publishView, WindowContainerView windowContainerView);

    protected abstract void onUnbind();
}
