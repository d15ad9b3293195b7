/*
 * Builds a request for the flash chat config endpoint, passing room id and src as parameters and
 * typed to return FlashChatRoomConfig.
 */
package com.talvetra.molive.connect.flashchat.api

import com.talvetra.molive.api.BaseApiRequeset
import com.talvetra.molive.api.beans.FlashChatRoomConfig

class FlashChatConfigRequest (roomid: String?, src: String?) : BaseApiRequeset<FlashChatRoomConfig>(API) {
    companion object {
        private const val API = "/social/flashChat/config"
    }

    init {
        mParams["roomid"] = roomid
        mParams["src"] = src
    }
}
