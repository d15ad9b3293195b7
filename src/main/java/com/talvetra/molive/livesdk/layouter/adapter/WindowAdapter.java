package com.talvetra.molive.livesdk.layouter.adapter;

import android.content.Context;
import android.util.SparseArray;

import com.talvetra.molive.livesdk.layouter.base.ConferenceMediaLayouter;
import com.talvetra.molive.livesdk.layouter.data.WindowData;
import com.talvetra.molive.livesdk.layouter.view.WindowView;

import java.util.List;

/**
 * A link's windows of one kind (V) for one kind of data (T): the adapter creates a window per seat
 * and binds it to the user at its seat.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class WindowAdapter<T extends WindowData, V extends WindowView<T>>
        extends ConferenceMediaLayouter<WindowData, WindowView<WindowData>> {

    public WindowAdapter(Context context) {
        super(context);
    }

    /** A new window for the seat index, of the given size (0: not known yet). */
    protected abstract WindowUpdatable createViewHolder(Context context, int index, int width, int height);

    protected abstract void onBindWindowView(V windowView, int position);

    @Override
    public WindowView<WindowData> createWindowView(Context context, int index) {
        WindowView window = (WindowView) createViewHolder(context, index, 0, 0);
        getWindowViews().put(index, window);
        return window;
    }

    @Override
    public void bindWindowView(WindowView<WindowData> windowView, int position) {
        onBindWindowView((V) windowView, position);
    }

    /** The windows, by seat index. */
    public SparseArray<V> getWindowItems() {
        return (SparseArray) getWindowViews();
    }

    /** The user at the seat (position index), or null. */
    public WindowData findItemByPosition(int position, List<? extends WindowData> list) {
        if (list != null) {
            for (WindowData item : list) {
                if (item != null && item.getPositionIndex() == position) {
                    return item;
                }
            }
        }
        return null;
    }
}
