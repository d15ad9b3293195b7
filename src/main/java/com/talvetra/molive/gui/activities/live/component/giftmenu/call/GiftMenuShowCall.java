package com.talvetra.molive.gui.activities.live.component.giftmenu.call;

import com.talvetra.molive.common.component.common.call.BaseCmpCall;

/**
 * Asks the gift panel whether it is showing.
 */
public class GiftMenuShowCall extends BaseCmpCall<Boolean> {
}
