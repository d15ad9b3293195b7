/*
 * Builds a request for the flash chat online list endpoint with room id and src parameters, typed
 * to return FlashChatOnlineList.
 */
package com.talvetra.molive.connect.flashchat.api

import com.talvetra.molive.api.BaseApiRequeset
import com.talvetra.molive.api.beans.FlashChatOnlineList

class FlashChatOnlineListRequest (roomid: String?, src:String?) : BaseApiRequeset<FlashChatOnlineList>(API) {
    companion object {
        private const val API = "/social/flashChat/onlineList"
    }

    init {
        mParams["roomid"] = roomid
        mParams["src"] = src
    }
}
