/*
 * Relays size changes of the window container and room layout events to the layouter adapter's
 * notifyLayoutChanged. It registers itself on the container when built, and release removes that
 * listener.
 */
package com.talvetra.molive.livesdk.layouter.listener;

import android.view.View;
import android.view.ViewGroup;

import com.talvetra.molive.livesdk.layouter.core.BaseLayouterAdapter;
import com.talvetra.molive.livesdk.room.LiveRoomHolder;

/**
 * Lays a link's windows (of the room's holder) out again whenever the window container's size
 * changes, until released.
 */
public class LayouterAdapter implements View.OnLayoutChangeListener, LayoutListener<LiveRoomHolder> {
    private final BaseLayouterAdapter<?, ?> layouter;
    private final ViewGroup container;

    public LayouterAdapter(BaseLayouterAdapter<?, ?> layouter, LiveRoomHolder roomHolder, ViewGroup container) {
        this.layouter = layouter;
        this.container = container;
        container.addOnLayoutChangeListener(this);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Compares sizes, not positions: moving from left 0, right 500 to left 100, right 600
        // keeps width 500 and lays nothing out again.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            layouter.notifyLayoutChanged();
        }
    }

    @Override
    public void onLayoutChanged(LiveRoomHolder room) {
        // Relays for any room passed in, without looking at it.
        layouter.notifyLayoutChanged();
    }

    public void release() {
        container.removeOnLayoutChangeListener(this);
    }
}
