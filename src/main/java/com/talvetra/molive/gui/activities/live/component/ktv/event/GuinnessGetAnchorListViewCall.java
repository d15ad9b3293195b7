package com.talvetra.molive.gui.activities.live.component.ktv.event;

import com.talvetra.molive.common.component.common.call.BaseCmpCall;
import com.talvetra.molive.connect.guinness.views.GuinnessAnchorCardLayout;

/**
 * Asks the stage for the card of the anchor that gifts go to.
 */
public class GuinnessGetAnchorListViewCall extends BaseCmpCall<GuinnessAnchorCardLayout> {
}
