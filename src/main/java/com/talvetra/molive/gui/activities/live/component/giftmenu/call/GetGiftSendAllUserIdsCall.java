package com.talvetra.molive.gui.activities.live.component.giftmenu.call;

import com.talvetra.molive.common.component.common.call.BaseCmpCall;

import java.util.List;

/**
 * Asks the gift panel which users a send-to-all reaches.
 */
public class GetGiftSendAllUserIdsCall extends BaseCmpCall<List<String>> {
}
