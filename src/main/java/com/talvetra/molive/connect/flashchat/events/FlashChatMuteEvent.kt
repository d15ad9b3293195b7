/*
 * Event with momoid, null by default, and state, 0 by default; only the class can set them.
 */
package com.talvetra.molive.connect.flashchat.events

import com.talvetra.molive.foundation.eventcenter.event.BaseEvent

class FlashChatMuteEvent : BaseEvent() {
    var momoid: String? = null
        private set
    var state: Int = 0
        private set
}
