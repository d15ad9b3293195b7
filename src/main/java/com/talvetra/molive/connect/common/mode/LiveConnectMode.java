package com.talvetra.molive.connect.common.mode;

import com.talvetra.molive.connect.common.base.ConnectController;
import com.talvetra.molive.connect.constant.ConnectMode;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.base.LiveData;
import com.talvetra.molive.media.publish.PublishView;

/**
 * A connect mode of the anchor's side: it tells whether the room supports it as the default mode
 * (isSupport) and creates the mode's controller.
 */
public abstract class LiveConnectMode<C extends ConnectController> {
    public final ModeCallbacks callbacks;

    /**
     * Callbacks may be null: every accessor below then answers null instead of throwing.
     */
    public LiveConnectMode(ModeCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public abstract ConnectMode getConnectMode();

    public abstract ILiveActivity.LiveMode getLiveMode();

    public abstract ConnectController createController(ILiveActivity liveActivity);

    /** Whether the room starts in this mode; a mode reached only by events answers false. */
    public boolean isSupport() {
        // A false answer keeps the mode out of the start-up pick; it can still be switched to by
        // onEvent.
        return false;
    }

    /** The room is closing. */
    public void release() {
    }

    protected LiveData getLiveData() {
        return callbacks == null ? null : callbacks.getLiveData();
    }

    public PublishView getPublishView() {
        return callbacks == null ? null : callbacks.getPublishView();
    }

    /** The mode in charge, or null. */
    public LiveConnectMode getCurrentMode() {
        return callbacks == null ? null : callbacks.getCurrentMode();
    }

    /** This mode's controller while the mode is in charge, else null. */
    @SuppressWarnings("unchecked")
    public C getController() {
        // Compares by identity with the mode in charge, so another instance of the same class gets
        // null. With no callbacks, getCurrentMode is null and callbacks is never touched. The cast
        // is unchecked: the current controller is taken to be this mode's C.
        return getCurrentMode() == this ? (C) callbacks.getCurrentController() : null;
    }

    protected ILiveActivity getLiveActivity() {
        return callbacks == null ? null : callbacks.getLiveActivity();
    }
}
