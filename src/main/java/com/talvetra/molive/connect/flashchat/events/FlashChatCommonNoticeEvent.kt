package com.talvetra.molive.connect.flashchat.events

import com.talvetra.molive.api.beans.FlashChatCommonNoticeData
import com.talvetra.molive.foundation.eventcenter.event.BaseEvent

/**
 * The setter is private and nothing here assigns it, so noticeData always reads null.
 */
class FlashChatCommonNoticeEvent : BaseEvent() {
    var noticeData: FlashChatCommonNoticeData? = null
        private set
}
