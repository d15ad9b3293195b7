package com.talvetra.molive.livesdk.template.observer.core;

import android.util.SparseArray;

import com.talvetra.molive.livesdk.layouter.data.WindowData;
import com.talvetra.molive.livesdk.layouter.view.WindowView;
import com.talvetra.molive.livesdk.room.LiveRoomHolder;

/**
 * What handles the taps on a link template's windows (added with addClickObserver): it takes the
 * room, the link's publisher (P) and the windows when added, a new publisher when the link's
 * changes, and lets go when the template is released.
 */
public interface StateObserverSource<P> {
    /**
     * Called once when added, with the room, the publisher and the windows keyed by seat.
     */
    void attach(LiveRoomHolder liveRoom, P publisher, SparseArray<WindowView<WindowData>> windows);

    /**
     * Called when the link's publisher changes.
     */
    void reattach(P publisher);

    /**
     * Lets go of what attach took once the template is released.
     */
    void release();
}
