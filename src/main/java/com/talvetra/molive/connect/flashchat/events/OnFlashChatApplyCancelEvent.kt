/*
 * Event holding a private position: it is -1 when the argument is omitted, and an explicit null is
 * kept.
 */
package com.talvetra.molive.connect.flashchat.events

import com.talvetra.molive.foundation.eventcenter.event.BaseEvent

class OnFlashChatApplyCancelEvent(position: Int? = -1) : BaseEvent() {
    private var position: Int? = -1

    init {
        this.position = position
    }

}
