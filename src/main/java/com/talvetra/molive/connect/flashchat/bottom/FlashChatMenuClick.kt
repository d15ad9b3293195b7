/*
 * Handles a tap on a flash-chat bottom menu item by asking the component dispatcher for the
 * current account's link state and posting one of two events. A menu refresh does nothing itself
 * and only runs the callback passed in at construction.
 */
package com.talvetra.molive.connect.flashchat.bottom

import android.app.Activity

import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher
import com.talvetra.molive.connect.flashchat.events.FlashChatLinkStateCall
import com.talvetra.molive.connect.flashchat.events.OnFlashChatSwitchVideoEvent
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter
import com.talvetra.molive.foundation.eventcenter.event.UpdateBeautyEvent
import com.talvetra.molive.gui.activities.live.component.family.bottommenu.menustub.MenuClickStub

class FlashChatMenuClick(act: Activity?, private val callback: () -> Unit
): MenuClickStub(act) {

    override fun decorateClick() {
        // The result comes from whichever component answers FlashChatLinkStateCall. Any value
        // other than 2, including null, takes the beauty branch.
        val state = CmpDispatcher.getInstance().sendCall(
            FlashChatLinkStateCall(
                momoid = AccountManager.getMomoId()
            )
        )
        // 连线状态为 2 时切换视频，否则更新美颜
        if (state == 2) {
            EventCenter.post(OnFlashChatSwitchVideoEvent())
        } else {
            EventCenter.post(UpdateBeautyEvent())
        }
    }

    /**
     * The close flag is ignored, so every refresh runs the same callback.
     */
    override fun updateMenu(close: Boolean) {
        callback()
    }
}
