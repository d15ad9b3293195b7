package com.talvetra.molive.gui.activities.live.bottommenu.cmpevent;

import com.talvetra.molive.common.component.common.evet.BaseCmpEvent;

/**
 * The room's link (connect) menu was clicked.
 */
public class OnConnectMenuClickCmpEvent implements BaseCmpEvent {
}
