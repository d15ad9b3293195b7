/*
 * Seat-enabled link layouter for the anchor's flash chat, which keeps the presenter that creates
 * it.
 */
package com.talvetra.molive.connect.flashchat.anchor

import android.content.Context
import com.talvetra.molive.connect.flashchat.link.BaseLinkLayouter

class AnchorFlashChatLink(
        private val presenter: FlashChatAnchorPresenter,
        context: Context?
) : BaseLinkLayouter(context) {

    override fun isSeatLayoutEnabled(): Boolean {
        return true
    }
}
