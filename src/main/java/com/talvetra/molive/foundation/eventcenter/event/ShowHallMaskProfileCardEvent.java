package com.talvetra.molive.foundation.eventcenter.event;

import com.talvetra.molive.common.component.common.evet.BaseCmpEvent;

/**
 * The mask room's profile card asks the viewer to link (its "link" button).
 */
public class ShowHallMaskProfileCardEvent implements BaseCmpEvent {
}
