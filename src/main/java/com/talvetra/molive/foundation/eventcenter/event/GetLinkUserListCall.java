package com.talvetra.molive.foundation.eventcenter.event;

import com.talvetra.molive.common.component.common.call.BaseCmpCall;
import com.talvetra.molive.connect.guildhall2.ConferenceItemList;

/**
 * Asks the room's components for the users on the link's seats.
 */
public class GetLinkUserListCall extends BaseCmpCall<ConferenceItemList> {
}
