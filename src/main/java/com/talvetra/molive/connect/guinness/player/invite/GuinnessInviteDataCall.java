/*
 * Component call whose handler returns InviteComponent's shared InviteData.
 */
package com.talvetra.molive.connect.guinness.player.invite;

import com.talvetra.molive.common.component.common.call.BaseCmpCall;

public class GuinnessInviteDataCall extends BaseCmpCall<InviteData> {
}
