package com.talvetra.molive.livesdk.layouter.adapter;

import android.content.Context;
import android.util.SparseArray;

import com.talvetra.molive.livesdk.layouter.core.BaseLayouterAdapter;
import com.talvetra.molive.livesdk.layouter.data.WindowData;
import com.talvetra.molive.livesdk.layouter.view.WindowView;
import com.talvetra.molive.livesdk.template.observer.base.LinkObserver;

import java.util.List;

/**
 * A link's windows of one kind (V) for one kind of data (T), laid out by its layout callback (a
 * link layouter) rather than by its own converter: the adapter creates the window of a seat index
 * when asked and binds it to the user at a seat.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class WindowAdapter<T extends WindowData, V extends WindowView<T>>
        extends BaseLayouterAdapter<WindowData, WindowView<WindowData>> implements LinkObserver {

    /** Lays the windows out again. */
    public interface LayoutCallback {
        void onLayoutChanged();
    }

    private LayoutCallback layoutCallback;

    public WindowAdapter(Context context) {
        super(context);
    }

    /** A new window for the seat index, of the given size (0: not known yet). */
    protected abstract WindowUpdatable createViewHolder(Context context, int index, int width, int height);

    protected abstract void onBindWindowView(V windowView, int position);

    @Override
    protected WindowView<WindowData> createWindowView(Context context, int index, int param) {
        // The size goes in as 0, 0 because it is not known yet. The int param is dropped.
        return (WindowView) createViewHolder(context, index, 0, 0);
    }

    @Override
    protected void bindWindow(WindowView<WindowData> windowView, int position) {
        // Unchecked cast to V: relies on createViewHolder making windows of type V.
        onBindWindowView((V) windowView, position);
    }

    /** The window of the seat index, created and kept by that index when there is none yet. */
    public WindowView<WindowData> createWindowView(Context context, int index) {
        return createWindow(index);
    }

    /** Shows in the window the user at this seat (position index). */
    public void bindWindowView(WindowView<WindowData> windowView, int position) {
        bindWindow(windowView, position);
    }

    /** The windows, by seat index. */
    public SparseArray<V> getWindowItems() {
        // A raw cast of the same array, not a copy, so changes through it change the adapter's
        // windows.
        return (SparseArray) getWindowViews();
    }

    /** The linked users changed: the windows show the new ones. */
    public void setItems(List<? extends WindowData> items) {
        // The list is replaced, not merged. Null leaves it empty.
        getDataList().clear();
        if (items != null) {
            getDataList().addAll(items);
        }
        notifyLayoutChanged();
    }

    @Override
    public void onLinkListChanged(List<? extends WindowData> list) {
        setItems(list);
    }

    // Null detaches the callback, as LayouterBase.release does.
    public void setLayoutCallback(LayoutCallback layoutCallback) {
        this.layoutCallback = layoutCallback;
    }

    // Overrides the base relayout: layout goes to the callback and not to the base layoutWindows.
    // With no callback set, nothing is laid out.
    public void notifyLayoutChanged() {
        if (layoutCallback != null) {
            layoutCallback.onLayoutChanged();
        }
    }
}
