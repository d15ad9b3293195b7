package com.talvetra.molive.foundation.eventcenter.event;

import com.talvetra.molive.common.component.common.call.BaseCmpCall;

/**
 * Asks the room's components for the gift panel's recipient.
 */
public class GetSelectedGiftUserCall extends BaseCmpCall<com.talvetra.molive.gui.common.view.gift.menu.GiftMenuPanel> {
}
