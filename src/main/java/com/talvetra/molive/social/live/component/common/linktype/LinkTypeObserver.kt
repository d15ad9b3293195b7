package com.talvetra.molive.social.live.component.common.linktype

import com.talvetra.molive.connect.flashchat.events.OnSwitchLinkTypeEvent

/**
 * Switches a linked user between video and voice only.
 */
abstract class LinkTypeObserver {
    /**
     * Called with the user and the link type to switch to.
     */
    abstract fun onSwitchLinkType(event: OnSwitchLinkTypeEvent)
}
