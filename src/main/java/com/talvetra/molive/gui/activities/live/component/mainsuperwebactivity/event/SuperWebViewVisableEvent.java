package com.talvetra.molive.gui.activities.live.component.mainsuperwebactivity.event;

import com.talvetra.molive.common.component.common.evet.BaseCmpDataEvent;

/**
 * Shows (true) or hides the live room's web view layer.
 */
public class SuperWebViewVisableEvent extends BaseCmpDataEvent<Boolean> {
    /**
     * True shows the web view layer and false hides it; the flag is the event's data.
     */
    public SuperWebViewVisableEvent(boolean visible) {
        super(visible);
    }
}
