package com.talvetra.molive.livesdk.layouter.base.core;

import android.graphics.Rect;
import android.view.ViewGroup;

import com.talvetra.molive.gui.activities.live.base.LiveData;
import com.talvetra.molive.gui.activities.live.medialayout.ILayoutPlayer;
import com.talvetra.molive.gui.activities.live.medialayout.MediaLayoutManager;
import com.talvetra.molive.livesdk.layouter.adapter.WindowAdapter;
import com.talvetra.molive.livesdk.layouter.data.WindowData;
import com.talvetra.molive.livesdk.layouter.driver.base.LayoutDriver;
import com.talvetra.molive.livesdk.room.LiveRoomHolder;
import com.talvetra.molive.livesdk.layouter.view.WindowView;
import com.talvetra.molive.livesdk.template.observer.base.LinkObserver;

import java.util.List;

/**
 * Lays a link's windows out in the window container: whenever its adapter's data or seats change,
 * it asks the media layout for the seats on the screen and puts a window at each. A template
 * attaches it to the room (the adapter, the container, the media layout, the room's data and
 * player) and releases it with the link.
 */
public abstract class LayouterBase implements WindowAdapter.LayoutCallback, LinkObserver, LayoutDriver<LiveRoomHolder> {
    protected WindowAdapter<?, ?> adapter;
    protected ViewGroup container;
    protected MediaLayoutManager mediaLayouter;
    protected LiveData linkState;
    /**
     * Only onLayoutChanged reads it, to get the seat rects.
     */
    private ILayoutPlayer player;

    public void attach(WindowAdapter<?, ?> layouter, ViewGroup container, MediaLayoutManager mediaLayouter,
                       LiveData liveData, ILayoutPlayer player) {
        this.adapter = layouter;
        this.container = container;
        this.mediaLayouter = mediaLayouter;
        this.linkState = liveData;
        this.player = player;
        // Registers as the adapter's layout callback, so the adapter's notifyLayoutChanged now
        // lays out here. release undoes this.
        layouter.setLayoutCallback(this);
    }

    /** The window for the data's index-th seat (windowView: the one there already, or null). */
    protected abstract WindowView obtainWindowView(List<WindowData> windowDatas, int index, WindowView windowView);

    /** The windows' seats on the screen for the player's video, or null when it can't be laid out. */
    public abstract List<Rect> getWindowSeatRects(ILayoutPlayer player);

    /** Puts the windows of the seats from start to end at their rects. */
    public abstract void bindLayoutWindow(int start, int end, List<Rect> windowSeatRectList);

    @Override
    public void onLayoutChanged() {
        // Null rects mean the player can't be laid out yet, and the windows keep their current
        // places.
        List<Rect> rects = getWindowSeatRects(player);
        if (rects != null) {
            // Binds every seat from 0 to size on each change.
            bindLayoutWindow(0, rects.size(), rects);
        }
    }

    /** Whether the params don't already put a window at the rect. */
    protected boolean isLayoutParamsChanged(ViewGroup.MarginLayoutParams params, Rect rect) {
        // Compares in pixels. For example, rect (10,20)-(110,220) matches margins 10 and 20 with
        // size 100x200, so this returns false.
        return params.leftMargin != rect.left || params.topMargin != rect.top
                || params.width != rect.width() || params.height != rect.height();
    }

    /** The player's JSON data (SEI) no longer comes here. */
    public void removePlayerCallback() {
    }

    @Override
    public void release() {
        // The player callback goes first, then the adapter callback. After this, adapter changes
        // no longer reach here.
        removePlayerCallback();
        if (adapter != null) {
            adapter.setLayoutCallback(null);
        }
    }
}
