package com.talvetra.molive.foundation.eventcenter.event;

import com.talvetra.molive.common.component.common.call.BaseCmpCall;

/**
 * Asks the gift panel for the users it lists as recipients.
 */
public class GetGiftUserListCall extends BaseCmpCall<GiftUserList> {
}
