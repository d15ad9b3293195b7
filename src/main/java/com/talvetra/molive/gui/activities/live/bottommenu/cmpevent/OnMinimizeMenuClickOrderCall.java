package com.talvetra.molive.gui.activities.live.bottommenu.cmpevent;

import com.talvetra.molive.common.component.common.call.BaseCmpOrderCall;

/**
 * The room's minimize menu was clicked: an answer of true holds the room from minimizing.
 */
public class OnMinimizeMenuClickOrderCall extends BaseCmpOrderCall<Boolean> {
}
