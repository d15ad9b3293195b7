/*
 * Decides whether the anchor's room opens in flash chat and builds that mode's component. Its
 * names are the FlashChat entries of LiveMode and ConnectMode.
 */
package com.talvetra.molive.connect.flashchat

import com.talvetra.molive.common.settings.LiveSettingsConfig
import com.talvetra.molive.connect.common.mode.ConnectAnchorMode
import com.talvetra.molive.connect.common.mode.ModeCallbacks
import com.talvetra.molive.connect.common.mode.ModeComponent
import com.talvetra.molive.connect.constant.ConnectMode
import com.talvetra.molive.connect.flashchat.anchor.FlashChatAnchorComponent
import com.talvetra.molive.gui.activities.live.base.ILiveActivity.LiveMode

/**
 * The anchor's flash chat (a new-link mode): the anchor's room of link model 44, while the new
 * link is on.
 */
class FlashChatAnchorMode(callbacks: ModeCallbacks) : ConnectAnchorMode(callbacks) {

    override fun getLiveMode(): String = LiveMode.FlashChat.name

    override fun getConnectModeName(): String = ConnectMode.FlashChat.name

    /**
     * Two checks must both pass: the new-link setting is on, and the profile's link_model equals
     * the viewer mode's constant 44. If the live data or profile is missing, the test becomes null
     * == 44, which is false.
     */
    override fun isSupport(): Boolean =
        LiveSettingsConfig.isNewLink() && callbacks.liveData?.profile?.link_model == FlashChatAudienceMode.FLASH_CHAT_MODE

    /**
     * Each call makes a fresh component, and createComponent keeps it for getComponent.
     */
    override fun onCreateComponent(): ModeComponent = FlashChatAnchorComponent()
}
