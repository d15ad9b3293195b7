package com.talvetra.molive.gui.activities.live.component.common.live.event;

import com.talvetra.molive.common.component.common.evet.BaseCmpDataEvent;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;

/**
 * The room went into another live mode (the new one).
 */
public class OnLiveModeChangedEvent extends BaseCmpDataEvent<ILiveActivity.LiveMode> {
    /**
     * The new mode is carried as the event's data, so subscribers read it from the base event.
     */
    public OnLiveModeChangedEvent(ILiveActivity.LiveMode liveMode) {
        super(liveMode);
    }
}
