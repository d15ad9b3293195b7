package com.talvetra.molive.livesdk.template.observer.base;

import com.talvetra.molive.livesdk.layouter.data.WindowData;

import java.util.List;

/**
 * Hears a link template's linked users change, until the template releases it.
 */
public interface LinkObserver {
    default void onLinkListChanged(List<? extends WindowData> list) {
    }

    /**
     * Called by the template on its own release; no-op by default.
     */
    default void release() {
    }
}
