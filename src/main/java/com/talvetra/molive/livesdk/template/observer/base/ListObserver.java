package com.talvetra.molive.livesdk.template.observer.base;

import android.view.View;

import com.talvetra.molive.livesdk.layouter.data.WindowData;
import com.talvetra.molive.mediasdk.wrapper.MediaWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Hears a link template's linked users (onDataUpdate) and what happens to the link: users joining,
 * leaving and coming back, the push starting and stopping, the connection changing.
 */
public abstract class ListObserver<T extends WindowData> implements LinkObserver {

    /** Tells each list observer among the observers. */
    public static void forEach(List<LinkObserver> observers, Consumer<ListObserver<?>> event) {
        // A copy, so an observer may add or remove observers while being told.
        for (LinkObserver observer : new ArrayList<>(observers)) {
            // Other link observers in the list are skipped.
            if (observer instanceof ListObserver) {
                event.accept((ListObserver<?>) observer);
            }
        }
    }

    @Override
    public void onLinkListChanged(List<? extends WindowData> list) {
        // The observer gets its own copy of the list; null stays null.
        onDataUpdate(list == null ? null : new ArrayList<>(list));
    }

    /** The linked users, in seat order. */
    public void onDataUpdate(List<? extends WindowData> list) {
    }

    /** How the link's list changed (its event type). */
    public void onListEvent(int event) {
    }

    /**
     * Users are given as decimal strings of their numeric ids.
     */
    public void onUserJoined(String user) {
    }

    public void onJoinFailed(String user) {
    }

    public void onUserReconnected(String user) {
    }

    public void onPublishStart(int state) {
    }

    public void onPushStateChanged(boolean pushing, int state) {
    }

    public void onConnectionChanged(boolean connected, int closeReason) {
    }

    /**
     * Gets the player type the template tried to switch to, under the name errorCode.
     */
    public void onTrySwitchError(int errorCode) {
    }

    /** A window's view now shows the user (uid). */
    public void onViewBound(String uid, View view) {
    }

    /** The user (uid) left the list from this position. */
    public void onItemRemoved(String uid, int position) {
    }

    /** The link's media (its publisher wrapper) is this one from now on. */
    public void setMediaWrapper(MediaWrapper mediaWrapper) {
    }
}
