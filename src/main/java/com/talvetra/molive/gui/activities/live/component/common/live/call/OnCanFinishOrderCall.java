package com.talvetra.molive.gui.activities.live.component.common.live.call;

import com.talvetra.molive.common.component.common.call.BaseCmpOrderCall;

/**
 * Asks the room's components, by priority, whether the room may finish now.
 */
public class OnCanFinishOrderCall extends BaseCmpOrderCall<Boolean> {
}
