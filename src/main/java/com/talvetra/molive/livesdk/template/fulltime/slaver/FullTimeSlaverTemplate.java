/*
 * Runs a linked guest's side of a full-time link on the room's player. start creates a
 * SlaverPublisher on first use and makes this template the player's connect listener. It then
 * launches the subclass's chain with state built from the room's source, business type and profile
 * link. Player callbacks fan out: join, join-failure, switch and disconnect events go to list
 * observers, and channel views go into the layouter. Disconnects also go to publish observers or
 * publish listeners, depending on whether they were a stop.
 */
package com.talvetra.molive.livesdk.template.fulltime.slaver;

import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvetra.molive.api.beans.RoomProfileLink;
import com.talvetra.molive.connect.common.connect.StatusHolder;
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer;
import com.talvetra.molive.livesdk.chain.TaskChainGroup;
import com.talvetra.molive.livesdk.chain.error.TaskChainException;
import com.talvetra.molive.livesdk.layouter.adapter.WindowAdapter;
import com.talvetra.molive.livesdk.layouter.base.core.LayouterBase;
import com.talvetra.molive.livesdk.layouter.core.BaseLayouterAdapter;
import com.talvetra.molive.livesdk.layouter.listener.LayouterAdapter;
import com.talvetra.molive.livesdk.room.LiveRoomHolder;
import com.talvetra.molive.livesdk.publisher.impl.slaver.SlaverPublisher;
import com.talvetra.molive.livesdk.room.LiveRoomSource;
import com.talvetra.molive.livesdk.template.LiveTemplate;
import com.talvetra.molive.livesdk.template.PermissionManager;
import com.talvetra.molive.livesdk.template.fulltime.master.callback.MasterTemplate;
import com.talvetra.molive.livesdk.template.fulltime.slaver.model.SlaverTemplateState;
import com.talvetra.molive.livesdk.template.observer.base.EventObserver;
import com.talvetra.molive.livesdk.template.observer.base.ListObserver;
import com.talvetra.molive.media.player.ILivePlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * A linked guest's (slave's) full-time link: started, it runs its connect chain with a publisher on
 * the room's player; then what the player's link reports goes to its observers (users joining and
 * failing, the connection, the channels' videos into its windows), and the room's profile link to
 * its link observers and windows. A disconnect the user made is a link state to the publish
 * observers; one the user didn't make closes the publisher abnormally.
 */
public abstract class FullTimeSlaverTemplate extends LiveTemplate implements ILivePlayer.ConnectListener {
    /**
     * Per-task timeout of 15 seconds, handed to the chain through getChainConfig.
     */
    private static final long TASK_TIMEOUT_MILLIS = 15000;
    private final StatusHolder statusHolder = new StatusHolder();
    private final List<MasterTemplate<SlaverPublisher>> publishListeners = new ArrayList<>();
    private final List<EventObserver<SlaverPublisher>> publishObservers = new ArrayList<>();
    private SlaverPublisher publisher;
    private TaskChainGroup<SlaverTemplateState> chain;

    /** The chain that links the guest. */
    protected abstract TaskChainGroup<SlaverTemplateState> createPlayerConnectChain();

    @Override
    public void init(LiveRoomHolder roomHolder, BaseLayouterAdapter<?, ?> layouter, LayouterBase linkCallback,
                     ViewGroup windowContainer, FrameLayout layoutMedia, LayouterAdapter layoutListener) {
        super.init(roomHolder, layouter, linkCallback, windowContainer, layoutMedia, layoutListener);
        // A layouter that is also a WindowAdapter is registered as a link observer, so it hears
        // link list changes like any other observer.
        if (layouter instanceof WindowAdapter) {
            addLinkObserver((WindowAdapter<?, ?>) layouter);
        }
    }

    /** A task of the chain failed. */
    public void onError(TaskChainException e) {
    }

    public void start() {
        DecoratePlayer player = getRoomHolder().getPlayer();
        // The publisher survives repeated start calls. onPublisherReady runs only when a new one
        // is made, for example on the first start or after removePublisher cleared it.
        if (publisher == null) {
            publisher = new SlaverPublisher(player);
            onPublisherReady();
        }
        player.setConnectListener(this);
        // A new chain is built on every start, and its state carries the room's business type as
        // the connect mode.
        chain = createPlayerConnectChain();
        chain.start(new SlaverTemplateState(getRoomHolder().getSrc(), getRoomHolder().getBusinessType(),
                getRoomHolder().getLiveData().getProfileLink()));
    }

    public SlaverPublisher getPublisher() {
        return publisher;
    }

    public void removePublisher(SlaverPublisher publisher) {
        // Clears only when the given publisher is the current one, so a stale publisher cannot
        // drop a newer one.
        if (this.publisher == publisher) {
            this.publisher = null;
        }
    }

    public LiveRoomSource getRoomSource() {
        return getRoomHolder();
    }

    public StatusHolder getStatusHolder() {
        return statusHolder;
    }

    public TaskChainGroup.Config getChainConfig() {
        // A new config is built on each call, always with the 15-second timeout.
        return new TaskChainGroup.Config(TASK_TIMEOUT_MILLIS);
    }

    public PermissionManager getPermissionManager() {
        return new PermissionManager(getRoomHolder().getActivity());
    }

    public void addPublishListener(MasterTemplate<SlaverPublisher> listener) {
        publishListeners.add(listener);
    }

    public void addPublishObserver(EventObserver<SlaverPublisher> observer) {
        publishObservers.add(observer);
    }

    /** The room's profile link changed: its linked users (by seat) go to the link observers. */
    public void updateProfile(RoomProfileLink.DataEntity data) {
        onLinkDataChanged(data);
    }

    @Override
    public void onJoinSuccess(long user) {
        // Ids arrive as longs and are passed on as decimal strings, so 1001 becomes "1001". Only
        // link observers that are ListObserver instances are called.
        ListObserver.forEach(linkObservers, observer -> observer.onUserJoined(String.valueOf(user)));
    }

    @Override
    public void onJoinFail(long user) {
        ListObserver.forEach(linkObservers, observer -> observer.onJoinFailed(String.valueOf(user)));
    }

    @Override
    public void onTrySwitchPlayer(int playerType) {
        ListObserver.forEach(linkObservers, observer -> observer.onTrySwitchError(playerType));
    }

    @Override
    public void onDisConnected(boolean stop, int closeReason) {
        // Every list observer is told the connection dropped, with its reason, before the stop and
        // non-stop paths split.
        ListObserver.forEach(linkObservers, observer -> observer.onConnectionChanged(false, closeReason));
        if (stop) {
            // A stop reports the close reason as a state event to each publish observer. Otherwise
            // each publish listener is asked to close, with reason 5 and the close reason as
            // detail.
            for (EventObserver<SlaverPublisher> observer : new ArrayList<>(publishObservers)) {
                observer.onEvent(closeReason);
            }
        } else {
            for (MasterTemplate<SlaverPublisher> listener : new ArrayList<>(publishListeners)) {
                listener.close(5, closeReason);
            }
        }
    }

    @Override
    public void onChannelAdd(int userId, SurfaceView view) {
        if (getLayouter() != null) {
            // Views are keyed by the user id as a string, matching the key onChannelRemove
            // deletes. With no layouter the event is ignored.
            getLayouter().getVideoViews().put(String.valueOf(userId), view);
            getLayouter().notifyLayoutChanged();
        }
    }

    @Override
    public void onChannelRemove(int userId) {
        if (getLayouter() != null) {
            getLayouter().getVideoViews().remove(String.valueOf(userId));
            getLayouter().notifyLayoutChanged();
        }
    }

    @Override
    public void release() {
        if (chain != null) {
            // The chain is cancelled and forgotten before the player is detached. A missing room
            // holder or player is tolerated.
            chain.cancel();
            chain = null;
        }
        DecoratePlayer player = getRoomHolder() == null ? null : getRoomHolder().getPlayer();
        if (player != null) {
            player.setConnectListener(null);
        }
        // Listener lists are emptied before the base release; the publisher reference itself is
        // kept.
        publishListeners.clear();
        publishObservers.clear();
        super.release();
    }
}
