package com.talvetra.molive.livesdk.template.observer.base;

import android.util.SparseArray;

import com.talvetra.molive.livesdk.layouter.data.WindowData;
import com.talvetra.molive.livesdk.layouter.view.WindowView;
import com.talvetra.molive.livesdk.room.LiveRoomHolder;

/**
 * Hears a link template take it on (its room, its publisher P and its windows by seat) and let it
 * go when the link is released.
 */
public abstract class StateObserver<P> extends EventObserver<P> {
    /**
     * Called when the template takes this observer on, with the windows keyed by seat. It does
     * nothing unless overridden.
     */
    public void onBind(LiveRoomHolder holder, P publisher, SparseArray<WindowView<WindowData>> windows) {
    }

    /**
     * Called when the link is released. It is a no-op here.
     */
    public void onUnbind() {
    }
}
