package com.talvetra.molive.livesdk.layouter.core;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvetra.molive.livesdk.layouter.adapter.LayouterWindowGroup;
import com.talvetra.molive.livesdk.layouter.base.ConferenceMediaLayouter;
import com.talvetra.molive.livesdk.layouter.base.window.BaseWindowLayouter;
import com.talvetra.molive.livesdk.layouter.data.WindowData;
import com.talvetra.molive.livesdk.layouter.view.WindowView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one window per seat of its layouter core in a container, binds each to the linker of
 * its seat, and keeps the linkers' video views by their ids. A window layouter, when set, puts the
 * windows at their rects instead of the adapter itself.
 */
public abstract class BaseLayouterAdapter<D extends WindowData, V extends WindowView<D>> extends ConferenceMediaLayouter<D, V> {
    private final Context context;
    /**
     * Windows by seat index, kept across relayouts so each seat reuses its window.
     */
    private final SparseArray<V> windowViews = new SparseArray<>();
    /**
     * Keyed by linker id. getVideoViews and getActiveVideoMap both hand out this same map.
     */
    private final Map<String, View> videoViews = new HashMap<>();
    /**
     * setDataList replaces its contents, and getDataList returns it live.
     */
    private final List<D> dataList = new ArrayList<>();
    private ViewGroup container;
    private BaseWindowLayouter windowLayouter;

    public BaseLayouterAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    protected abstract V createWindowView(Context context, int index, int param);

    protected abstract void bindWindow(V windowView, int position);

    /** The container the windows are laid in. */
    public void setContainer(ViewGroup container) {
        this.container = container;
        // Lays out at once, at the fallback size if the container hasn't been measured yet.
        layoutWindows();
    }

    public ViewGroup getContainer() {
        return container;
    }

    public void setWindowLayouter(BaseWindowLayouter windowLayouter) {
        this.windowLayouter = windowLayouter;
    }

    /** Lays the windows out again (seats, linkers or videos changed). */
    public void notifyLayoutChanged() {
        layoutWindows();
    }

    /** The linkers now: each window shows the one of its seat. */
    public void setDataList(List<? extends D> data) {
        dataList.clear();
        if (data != null) {
            dataList.addAll(data);
        }
        layoutWindows();
    }

    @Override
    public List<D> getDataList() {
        return dataList;
    }

    /** The linker of this seat in the list, or null. */
    public D getDataItem(int position, List<D> list) {
        // A linear search by seat, not by list position: the first item whose positionIndex
        // matches wins.
        if (list != null) {
            for (D item : list) {
                if (item != null && item.getPositionIndex() == position) {
                    return item;
                }
            }
        }
        return null;
    }

    @Override
    public SparseArray<V> getWindowViews() {
        return windowViews;
    }

    public V getWindowView(int position) {
        return windowViews.get(position);
    }

    /** The window of this seat, created (and kept) when there is none yet. */
    public V createWindow(int position) {
        V window = windowViews.get(position);
        if (window == null) {
            window = createWindowView(context, position, 0);
            windowViews.put(position, window);
        }
        return window;
    }

    /** The seat's window shows the linker of its seat. */
    public void bindWindowAt(int position) {
        V window = windowViews.get(position);
        // Doesn't create a window, so a seat with no window yet stays unbound.
        if (window != null) {
            bindWindow(window, position);
        }
    }

    /** The linkers' video views by their ids. */
    public Map<String, View> getVideoViews() {
        return videoViews;
    }

    public Map<String, View> getActiveVideoMap() {
        return videoViews;
    }

    public LayouterWindowGroup getWindowGroup() {
        return getLayouterCore();
    }

    /** The window that shows this user, or null. */
    @Override
    public V findWindow(String momoid) {
        return findWindowBy(false, momoid);
    }

    @Override
    public V findWindowByUid(String uid) {
        return findWindowBy(true, uid);
    }

    /** The window whose linker has this id (the link id the push knows the linker by, or the momoid). */
    private V findWindowBy(boolean linkId, String id) {
        for (int i = 0; i < windowViews.size(); i++) {
            V window = windowViews.valueAt(i);
            D data = window.getWindowData();
            // Windows without data never match. TextUtils.equals counts two nulls as equal, so a
            // null id matches data whose id is null.
            if (data != null && TextUtils.equals(linkId ? data.getAgora_momoid() : data.getMomoid(), id)) {
                return window;
            }
        }
        return null;
    }

    private void layoutWindows() {
        // A missing container, or one that is still 0, falls back to 704x1280, so the first layout
        // has a size before measuring.
        int width = container == null || container.getWidth() == 0 ? 704 : container.getWidth();
        int height = container == null || container.getHeight() == 0 ? 1280 : container.getHeight();
        // One rect per seat: rect i goes to the window of seat i.
        List<Rect> rects = getLayouterCore().layout(width, height);
        if (windowLayouter != null) {
            // A window layouter takes over entirely, and no window is created or bound here.
            windowLayouter.bindLayoutWindows(0, rects.size(), rects);
            return;
        }
        for (int position = 0; position < rects.size(); position++) {
            // Creates the seat's window on the first layout and reuses it afterwards.
            V window = createWindow(position);
            Rect rect = rects.get(position);
            View view = window.getView();
            // Without a container or view, the window is still created and bound, just not placed.
            if (container != null && view != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rect.width(), rect.height());
                params.leftMargin = rect.left;
                params.topMargin = rect.top;
                // Added once. After that only its params change, so relayouts don't add the view
                // again.
                if (view.getParent() == null) {
                    container.addView(view, params);
                } else {
                    view.setLayoutParams(params);
                }
            }
            // Binds after placing, on every relayout, so each window shows its seat's current
            // linker.
            bindWindow(window, position);
        }
    }
}
