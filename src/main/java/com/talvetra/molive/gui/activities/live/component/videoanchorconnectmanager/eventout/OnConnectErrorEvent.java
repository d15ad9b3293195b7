package com.talvetra.molive.gui.activities.live.component.videoanchorconnectmanager.eventout;

import com.talvetra.molive.common.component.common.evet.BaseCmpEvent;

/**
 * Linking a user failed.
 */
public class OnConnectErrorEvent implements BaseCmpEvent {
}
