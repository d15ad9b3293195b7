package com.talvetra.molive.livesdk.layouter.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.talvetra.molive.livesdk.layouter.adapter.LayouterWindowGroup;
import com.talvetra.molive.livesdk.layouter.data.WindowData;
import com.talvetra.molive.livesdk.layouter.view.WindowView;
import com.talvetra.molive.livesdk.template.observer.base.LinkObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The windows of a link: the linked users (its data, by seat), a window view per seat index, and
 * each user's video view by the id the push knows them by. Its layout callback lays the windows
 * out whenever the data or the seats change.
 */
public abstract class ConferenceMediaLayouter<D extends WindowData, V extends WindowView<D>> implements LinkObserver {

    /** Lays the windows out again. */
    public interface LayoutCallback {
        void onLayoutChanged();
    }

    private final Context context;
    private final List<D> dataList = new ArrayList<>();
    private final SparseArray<V> windowViews = new SparseArray<>();
    private final Map<String, View> videoViewMap = new HashMap<>();
    private LayoutCallback layoutCallback;

    public ConferenceMediaLayouter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** The layouter the windows' seats come from. */
    public abstract LayouterWindowGroup getLayouter();

    /** A new window for the seat index. */
    public abstract V createWindowView(Context context, int index);

    /** Shows in the window the user at this seat (position index). */
    public abstract void bindWindowView(V windowView, int position);

    public List<D> getDataList() {
        return dataList;
    }

    public SparseArray<V> getWindowViews() {
        return windowViews;
    }

    /** The linked users' video views, by the id the push knows them by. */
    public Map<String, View> getVideoViewMap() {
        return videoViewMap;
    }

    /** The linked users changed: the windows show the new ones. */
    public void setItems(List<? extends D> items) {
        dataList.clear();
        if (items != null) {
            dataList.addAll(items);
        }
        notifyLayoutChanged();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onLinkListChanged(List<? extends WindowData> list) {
        setItems((List<? extends D>) list);
    }

    public void setLayoutCallback(LayoutCallback layoutCallback) {
        this.layoutCallback = layoutCallback;
    }

    public void notifyLayoutChanged() {
        if (layoutCallback != null) {
            layoutCallback.onLayoutChanged();
        }
    }
}
