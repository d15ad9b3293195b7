package com.talvetra.molive.connect.flashchat

import com.talvetra.molive.common.component.common.AbsComponent
import com.talvetra.molive.common.settings.LiveSettingsConfig
import com.talvetra.molive.connect.common.audience.AudienceConnectCallback
import com.talvetra.molive.connect.common.audience.AudienceMode
import com.talvetra.molive.connect.flashchat.audience.FlashChatAudienceComponent
import com.talvetra.molive.connect.util.ConnectUtils
import com.talvetra.molive.gui.activities.live.base.ILiveActivity.LiveMode

/**
 * The viewer's flash chat (a new-link mode): a room of link model 44, or whose stream's SEI is of
 * that mode, while the new link is on.
 */
class FlashChatAudienceMode(callback: AudienceConnectCallback) : AudienceMode(callback) {

    override fun getModeName(): String = LiveMode.FlashChat.name

    override fun isMatch(): Boolean {
        // With the new link off, neither the profile nor the SEI is looked at.
        if (!LiveSettingsConfig.isNewLink()) {
            return false
        }
        // Either source is enough. A missing profile or player fails only its own test, so an SEI
        // of mode 44 still matches.
        return callback.liveData?.profile?.link_model == FLASH_CHAT_MODE ||
                ConnectUtils.getConnectModeFromSei(callback.player?.lastSei) == FLASH_CHAT_MODE
    }

    override fun onCreateComponent(): AbsComponent<*> = FlashChatAudienceComponent()

    companion object {
        /** The rooms' link model and the SEI's mode of flash chat. */
        const val FLASH_CHAT_MODE = 44
    }
}
