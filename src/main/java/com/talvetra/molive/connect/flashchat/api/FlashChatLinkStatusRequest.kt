/*
 * Builds a request for the flash chat link status endpoint, sending only the room id and typed to
 * return FlashChatLinkStatus.
 */
package com.talvetra.molive.connect.flashchat.api

import com.talvetra.molive.api.BaseApiRequeset
import com.talvetra.molive.api.beans.FlashChatLinkStatus

class FlashChatLinkStatusRequest (roomId: String?) : BaseApiRequeset<FlashChatLinkStatus>(API) {
    companion object {
        private const val API = "/social/flashChat/linkStatus"
    }

    init {
        mParams["roomid"] = roomId
    }
}
