package com.talvetra.molive.foundation.eventcenter.event.social.guildhall

import com.talvetra.molive.foundation.eventcenter.event.BaseEvent

/**
 * A hall host muted (1) or unmuted (2) the rival hall's hosts or its other anchors in a hall
 * battle; -1: that side is left as it is.
 */
class GuildHallBattleMuteEvent(val roomId: String?, hostMute: Int = -1, anchorMute: Int = -1) : BaseEvent() {
    /**
     * The -1 defaults leave a side as it is, so a poster can set only one side.
     */
    val hostMuteState = hostMute
    val slaverMuteState = anchorMute
}
