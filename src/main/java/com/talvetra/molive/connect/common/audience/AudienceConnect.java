package com.talvetra.molive.connect.common.audience;

import com.talvetra.molive.connect.common.connect.StatusHolder;
import com.talvetra.molive.connect.window.WindowContainerView;
import com.talvetra.molive.foundation.permission.PermissionManager;
import com.talvetra.molive.gui.activities.live.base.AbsLiveController;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer;
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder;

/**
 * The controller of a viewer's connect mode in the live room: attached with the room's player,
 * window container and views, it is one of the room's controllers until detached.
 */
public abstract class AudienceConnect extends AbsLiveController {
    protected DecoratePlayer player;
    protected WindowContainerView windowContainerView;
    protected PhoneLiveViewHolder mPhoneLiveViewHolder;

    public AudienceConnect(ILiveActivity liveActivity) {
        super(liveActivity);
    }

    public void attach(DecoratePlayer player, WindowContainerView windowContainerView, PhoneLiveViewHolder viewHolder) {
        this.player = player;
        this.windowContainerView = windowContainerView;
        this.mPhoneLiveViewHolder = viewHolder;
        // The controller is registered with the activity before onBind runs, so the subclass binds
        // as one of the room's controllers.
        getLiveActivity().attachController(this);
        onBind(player, windowContainerView);
    }

    /**
     * Only the subclass's onUnbind runs here; the player, container and view holder set by attach
     * keep their values.
     */
    public void detach() {
        onUnbind();
    }

    protected abstract void onBind(DecoratePlayer player, WindowContainerView windowContainerView);

    protected abstract void onUnbind();

    public PhoneLiveViewHolder getViewHolder() {
        return mPhoneLiveViewHolder;
    }

    /** What the mode asks for the camera and microphone. */
    protected PermissionManager getPermissionManager() {
        // The process-wide instance by default; a mode may override this to ask through another
        // manager.
        return PermissionManager.getInstance();
    }

    /** The viewer's link status in this mode, or null for a mode without links. */
    protected StatusHolder getStatusHolder() {
        return null;
    }
}
