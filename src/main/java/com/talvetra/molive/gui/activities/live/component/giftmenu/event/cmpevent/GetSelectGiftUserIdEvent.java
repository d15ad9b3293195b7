package com.talvetra.molive.gui.activities.live.component.giftmenu.event.cmpevent;

import com.talvetra.molive.common.component.common.call.BaseCmpCall;

/**
 * Asks the gift panel for the momoid of its recipient.
 */
public class GetSelectGiftUserIdEvent extends BaseCmpCall<String> {
}
