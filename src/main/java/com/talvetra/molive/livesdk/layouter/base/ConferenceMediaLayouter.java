package com.talvetra.molive.livesdk.layouter.base;

import android.util.SparseArray;

import com.talvetra.molive.livesdk.layouter.adapter.LayouterWindowGroup;
import com.talvetra.molive.livesdk.layouter.data.WindowData;
import com.talvetra.molive.livesdk.layouter.view.WindowView;

import java.util.List;

/**
 * Lays a link's windows (V) showing its linkers (D) by its layouter core.
 */
public abstract class ConferenceMediaLayouter<D extends WindowData, V extends WindowView<D>> {
    /**
     * Gives the seats, which the adapter scales to its container to place the windows.
     */
    public abstract LayouterWindowGroup getLayouterCore();

    /** The windows, by seat. */
    public abstract SparseArray<V> getWindowViews();

    /** The linkers the windows show. */
    public abstract List<D> getDataList();

    /** The window that shows this user, or null. */
    public abstract V findWindow(String momoid);

    /** The window that shows the user of this link id (the id its push knows the user by), or null. */
    public abstract V findWindowByUid(String uid);
}
