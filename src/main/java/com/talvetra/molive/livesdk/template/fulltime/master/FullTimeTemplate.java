package com.talvetra.molive.livesdk.template.fulltime.master;

import com.talvetra.molive.livesdk.chain.error.TaskChainException;
import com.talvetra.molive.livesdk.publisher.impl.master.MasterPublisher;
import com.talvetra.molive.livesdk.template.fulltime.master.callback.MasterErrorHandler;
import com.talvetra.molive.livesdk.template.LiveTemplate;
import com.talvetra.molive.livesdk.template.observer.base.ObserverProvider;
import com.talvetra.molive.livesdk.template.observer.base.StateObserver;
import com.talvetra.molive.media.publish.PublishView;

import java.util.ArrayList;
import java.util.List;

/**
 * The anchor's full-time link: the room's push (its publisher) with the guests' windows.
 */
public class FullTimeTemplate extends LiveTemplate {
    /**
     * Made in the constructor and never null, so state observers and click sources bind to it at
     * once, even when its publish view is null.
     */
    private final MasterPublisher publisher;
    private final List<MasterErrorHandler> errorHandlers = new ArrayList<>();
    private OnPublishStateListener publishStateListener;

    /** Hears the room's push stop (false) and start (true). */
    public interface OnPublishStateListener {
        void onPublishStateChanged(boolean publishing);
    }

    public FullTimeTemplate(PublishView publishView) {
        publisher = new MasterPublisher(publishView);
    }

    @Override
    public MasterPublisher getPublisher() {
        return publisher;
    }

    /** It handles what fails in the link from now on. */
    public void addTaskChain(MasterErrorHandler handler) {
        // Null and duplicate handlers are ignored.
        if (handler != null && !errorHandlers.contains(handler)) {
            errorHandlers.add(handler);
        }
    }

    /** Something in the link failed. */
    public void onError(TaskChainException e) {
        // A copy, so handlers may add others during onDataError without breaking the loop.
        for (MasterErrorHandler handler : new ArrayList<>(errorHandlers)) {
            handler.onDataError(e);
        }
    }

    public void setOnPublishStateListener(OnPublishStateListener listener) {
        publishStateListener = listener;
    }

    /** The room's push starts over. */
    public void reloadPublish() {
        PublishView publishView = publisher.getPublishView();
        if (publishView == null) {
            return;
        }
        // The room id is read before stopping, so the push restarts in the same room.
        String roomId = publishView.getRoomId();
        publishView.stopPublish();
        // Listeners hear false, then true, each right after its call returns.
        notifyPublishState(false);
        publishView.startPublish(roomId);
        notifyPublishState(true);
    }

    private void notifyPublishState(boolean publishing) {
        if (publishStateListener != null) {
            publishStateListener.onPublishStateChanged(publishing);
        }
    }

    @Override
    public void release() {
        errorHandlers.clear();
        // Cleared here; the base release then unbinds the observers and releases the link
        // observers.
        publishStateListener = null;
        super.release();
    }

    /** It hears the push and the windows from now until the link is released. */
    public void addStateObserver(StateObserver<MasterPublisher> observer) {
        // A new provider is made on each call, so addObserver's duplicate check does not catch the
        // same observer added twice.
        addObserver((ObserverProvider<MasterPublisher>) () -> observer);
    }
}
