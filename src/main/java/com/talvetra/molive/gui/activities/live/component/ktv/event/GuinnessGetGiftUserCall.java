package com.talvetra.molive.gui.activities.live.component.ktv.event;

import com.talvetra.molive.common.component.common.call.BaseCmpCall;
import com.talvetra.molive.gui.common.view.gift.menu.GiftMenuPanel;

/**
 * Asks the stage for the gift menu it opened last (to whom the gifts go).
 */
public class GuinnessGetGiftUserCall extends BaseCmpCall<GiftMenuPanel> {
}
