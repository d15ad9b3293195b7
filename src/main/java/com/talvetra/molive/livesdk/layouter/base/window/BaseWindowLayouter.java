package com.talvetra.molive.livesdk.layouter.base.window;

import android.graphics.Rect;
import android.view.ViewGroup;

import com.talvetra.molive.livesdk.layouter.core.BaseLayouterAdapter;
import com.talvetra.molive.livesdk.layouter.data.WindowData;
import com.talvetra.molive.livesdk.layouter.view.WindowView;

import java.util.List;

/**
 * Puts a layouter adapter's windows in their container at the rects of its seats; subclasses
 * decide each window's params.
 */
public abstract class BaseWindowLayouter {
    protected BaseLayouterAdapter<?, ?> adapter;
    protected ViewGroup container;

    /** Lays this adapter's windows in the container from now on. */
    public void attach(BaseLayouterAdapter<?, ?> adapter, ViewGroup container) {
        this.adapter = adapter;
        this.container = container;
        // Without this the adapter places its windows itself. Once it is set, the adapter hands
        // all layout here.
        adapter.setWindowLayouter(this);
    }

    /** Puts the windows of the seats from start to end at their rects. */
    public abstract void bindLayoutWindows(int startIndex, int endIndex, List<Rect> layoutRects);

    /** The window of the index-th seat (the one there, or a new one), showing its linker. */
    protected WindowView obtainWindowView(List<? extends WindowData> windowDatas, int index, WindowView windowView) {
        // Reuses the given window. Otherwise it takes the adapter's kept window for that seat,
        // made if missing.
        WindowView window = windowView != null ? windowView : adapter.createWindow(index);
        // Binds by index, so it binds the window the adapter keeps at that seat.
        adapter.bindWindowAt(index);
        return window;
    }
}
