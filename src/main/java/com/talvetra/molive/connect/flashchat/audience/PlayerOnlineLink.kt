/*
 * Enables seat layout only while the outer component's player reports online; a null player counts
 * as offline.
 */
package com.talvetra.molive.connect.flashchat.audience

import android.content.Context
import com.talvetra.molive.connect.flashchat.link.BaseLinkLayouter

class PlayerOnlineLink(private val outer: FlashChatAudienceComponent2,context: Context)
    : BaseLinkLayouter(context) {
    override fun isSeatLayoutEnabled(): Boolean =
        outer.player?.isOnline ?: false
}
