package com.talvetra.molive.gui.activities.live.component.player.out;

import com.talvetra.molive.common.component.common.evet.BaseCmpEvent;

/**
 * The video turned: the room's media layout is laid out again.
 */
public class OnRefreshMediaLayoutEvent implements BaseCmpEvent {
}
