/*
 * Builds a request for the flash chat settings endpoint with room id and src parameters, typed to
 * return FlashChatRoomSetting.
 */
package com.talvetra.molive.connect.flashchat.api

import com.talvetra.molive.api.BaseApiRequeset
import com.talvetra.molive.api.beans.FlashChatRoomSetting

class FlashChatSettingsRequest (roomid: String?, src: String?) : BaseApiRequeset<FlashChatRoomSetting>(API) {
    companion object {
        private const val API = "/social/flashChat/settings"
    }

    init {
        mParams["roomid"] = roomid
        mParams["src"] = src
    }
}
