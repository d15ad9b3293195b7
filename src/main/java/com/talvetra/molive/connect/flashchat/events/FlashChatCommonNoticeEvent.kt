package com.talvetra.molive.connect.flashchat.events

import com.talvetra.molive.api.beans.FlashChatCommonNoticeData
import com.talvetra.molive.foundation.eventcenter.event.BaseEvent

/**
 * The poster sets noticeData; subscribers show it as the common notice dialog.
 */
class FlashChatCommonNoticeEvent : BaseEvent() {
    var noticeData: FlashChatCommonNoticeData? = null
}
