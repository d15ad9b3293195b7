package com.talvetra.molive.gui.activities.live.component.common.activity.event;

import com.talvetra.molive.common.component.common.evet.BaseCmpEvent;

/**
 * The live room came to the front.
 */
public class OnActivityResumeEvent implements BaseCmpEvent {
}
