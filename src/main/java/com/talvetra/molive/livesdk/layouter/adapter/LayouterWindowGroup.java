package com.talvetra.molive.livesdk.layouter.adapter;

import com.talvetra.molive.livesdk.layouter.data.LayoutParamsBuilder;

/**
 * The layouter a link's windows are grouped by: its link set converter gives their seats.
 */
public interface LayouterWindowGroup {
    LayoutParamsBuilder createLinkSetConverter();
}
