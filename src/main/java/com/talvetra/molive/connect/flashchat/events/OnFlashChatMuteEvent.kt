package com.talvetra.molive.connect.flashchat.events

import com.talvetra.molive.foundation.eventcenter.event.BaseEvent

/**
 * The user's own mute state: 0 the mic is open, 1 muted.
 */
class OnFlashChatMuteEvent(state: Int) : BaseEvent() {
    var state: Int = 0

    init {
        this.state = state
    }
}
