/*
 * Flash chat status listener that can also be told to stop the live.
 */
package com.talvetra.molive.connect.flashchat.anchor

import com.talvetra.molive.connect.flashchat.notice.FlashChatStatusListener

interface FlashChatAnchorCallback : FlashChatStatusListener {
    fun stopLive()
}
