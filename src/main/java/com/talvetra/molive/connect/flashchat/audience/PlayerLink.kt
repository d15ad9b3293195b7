/*
 * Enables the audience link's seat layout only while the parent's player is online; a null player
 * counts as offline.
 */
package com.talvetra.molive.connect.flashchat.audience

import android.content.Context
import com.talvetra.molive.connect.flashchat.link.BaseLinkLayouter

class PlayerLink(private val parent: FlashChatAudienceComponent, context: Context) : BaseLinkLayouter(context) {
    override fun isSeatLayoutEnabled(): Boolean {
        return parent.player?.isOnline ?: false
    }
}
