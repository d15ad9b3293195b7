package com.talvetra.molive.gui.activities.live.component.common.activity.event;

import com.talvetra.molive.common.component.common.evet.BaseCmpEvent;

/**
 * The live room went to the background.
 */
public class OnActivityPauseEvent implements BaseCmpEvent {
}
