package com.talvetra.molive.connect.common.audience;

import com.talvetra.molive.common.component.common.call.annotation.OnCmpCall;
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher;
import com.talvetra.molive.connect.util.ConnectUtils;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.base.LiveData;
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer;

/**
 * A connect mode of the viewer's side: it tells whether the room is in its mode (isMatch, from the
 * room's data and the stream's SEI) and creates the mode's controller. While it lives it hears the
 * live room's component events (@OnCmpEvent).
 */
public abstract class AudienceConnectManager<C extends AudienceConnect> {
    protected final AudienceConnectCallback callback;

    public AudienceConnectManager(AudienceConnectCallback callback) {
        this.callback = callback;
        // Every constructed mode registers, not only the one in charge, so each hears component
        // calls until onRelease unregisters it.
        CmpDispatcher.getInstance().register(this);
    }

    public abstract boolean isMatch();

    public abstract AudienceConnect createConnect(ILiveActivity liveActivity);

    public abstract ILiveActivity.LiveMode getLiveMode();

    /** The stream's SEI, whatever mode is in charge. */
    public void onSei(String sei) {
    }

    /** This mode's controller was detached. */
    public void onDetach() {
    }

    /** The room is closing. */
    public void onRelease() {
        CmpDispatcher.getInstance().unregister(this);
    }

    /** The mode in charge tells which link users the stream's last SEI shows. */
    @OnCmpCall
    public SeiUserSetResult getSeiUserSet(GetSeiUserSetCall call) {
        DecoratePlayer player = getPlayer();
        // All registered modes receive the call; only the mode in charge answers, and it answers
        // null without a player or raw player.
        if (getCurrentMode() != this || player == null || player.getRawPlayer() == null) {
            return null;
        }
        return new SeiUserSetResult(ConnectUtils.getSeiUserIds(player.getLastSei()));
    }

    protected LiveData getLiveData() {
        // A null callback makes each of these lookups return null rather than throw.
        return callback == null ? null : callback.getLiveData();
    }

    protected DecoratePlayer getPlayer() {
        return callback == null ? null : callback.getPlayer();
    }

    protected ILiveActivity getLiveActivity() {
        return callback == null ? null : callback.getLiveActivity();
    }

    /** The mode in charge, or null. */
    protected AudienceConnectManager getCurrentMode() {
        return callback == null ? null : callback.getCurrentMode();
    }

    protected AudienceConnect getCurrentController() {
        return callback == null ? null : callback.getCurrentController();
    }
}
