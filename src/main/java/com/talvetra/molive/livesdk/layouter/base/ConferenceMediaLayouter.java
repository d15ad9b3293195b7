package com.talvetra.molive.livesdk.layouter.base;

import com.talvetra.molive.livesdk.layouter.adapter.LayouterWindowGroup;
import com.talvetra.molive.livesdk.layouter.data.WindowData;
import com.talvetra.molive.livesdk.layouter.view.WindowView;

/**
 * Lays a link's windows (V) showing its linkers (D) by its layouter core.
 */
public abstract class ConferenceMediaLayouter<D extends WindowData, V extends WindowView<D>> {
    public abstract LayouterWindowGroup getLayouterCore();
}
