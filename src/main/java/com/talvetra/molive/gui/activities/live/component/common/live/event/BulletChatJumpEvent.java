package com.talvetra.molive.gui.activities.live.component.common.live.event;

import com.talvetra.molive.common.component.common.evet.BaseCmpEvent;

/**
 * A bullet chat asks to jump to its target.
 */
public class BulletChatJumpEvent implements BaseCmpEvent {
}
