package com.talvetra.molive.gui.activities.live.bottommenu.cmpevent;

import com.talvetra.molive.common.component.common.evet.BaseCmpEvent;

/**
 * The anchor changed the push definition: the SEI is to be built again.
 */
public class OnDefinitionClickUpdateSeiEvent implements BaseCmpEvent {
}
