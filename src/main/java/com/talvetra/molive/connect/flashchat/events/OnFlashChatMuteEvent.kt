package com.talvetra.molive.connect.flashchat.events

import com.talvetra.molive.foundation.eventcenter.event.BaseEvent

/**
 * State is stored in a private field with no getter, so subscribers cannot read it.
 */
class OnFlashChatMuteEvent(state: Int) : BaseEvent() {
    private var state: Int = 0

    init {
        this.state = state
    }
}
