/*
 * Event wrapping a FlashChatOnlineBean: init stores the non-null constructor argument in the
 * private, nullable onlineList field.
 */
package com.talvetra.molive.connect.flashchat.events

import com.talvetra.molive.api.beans.FlashChatOnlineBean
import com.talvetra.molive.foundation.eventcenter.event.BaseEvent

class FlashChatOnlineUserEvent(onlineList: FlashChatOnlineBean) : BaseEvent() {
    private var onlineList: FlashChatOnlineBean? = null

    init {
        this.onlineList = onlineList
    }
}
