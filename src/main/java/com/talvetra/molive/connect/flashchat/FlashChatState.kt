/*
 * Keeps flash-chat settings as mutable fields of one shared singleton, so every caller reads and
 * writes the same values until reset restores their initial values.
 */
package com.talvetra.molive.connect.flashchat

import com.talvetra.molive.api.beans.NoticeDataBean
import com.talvetra.molive.livesdk.template.base.ITemplate

object FlashChatState {
    var role: ITemplate.Role = ITemplate.Role.Slaver
    var flashChatOpen: Boolean = false
    var defaultName: String = "神秘人0"
    var pendingGoto: String = ""
    var notice: NoticeDataBean? = null

    // Restores the defaults; the notice is kept.
    fun reset() {
        role = ITemplate.Role.Slaver
        flashChatOpen = false
        defaultName = "神秘人0"
        pendingGoto = ""
    }
}
