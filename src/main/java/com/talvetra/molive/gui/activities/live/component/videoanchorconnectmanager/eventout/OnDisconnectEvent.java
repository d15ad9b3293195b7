package com.talvetra.molive.gui.activities.live.component.videoanchorconnectmanager.eventout;

import com.talvetra.molive.common.component.common.evet.BaseCmpEvent;

/**
 * The anchor cancelled linking a user.
 */
public class OnDisconnectEvent implements BaseCmpEvent {
}
