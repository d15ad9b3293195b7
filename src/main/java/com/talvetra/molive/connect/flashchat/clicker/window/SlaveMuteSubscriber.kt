/*
 * Receives pushed slave-mute messages and forwards their mute type to the bound clicker's template
 * for the current account's window.
 */
package com.talvetra.molive.connect.flashchat.clicker.window

import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.foundation.eventcenter.eventpb.PbAllDayRoomLinkSetSlaveMute
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.PbEventSubscriber
import com.talvetra.molive.impb.bean.DownProtos.Link.AllDayRoomLink_SetSlaveMute

class SlaveMuteSubscriber(val outer: ClickerObserver) : PbEventSubscriber<PbAllDayRoomLinkSetSlaveMute>() {
    // Applies the pushed mute type to the current user's own window.
    override fun onEventMainThread(param: PbAllDayRoomLinkSetSlaveMute) {
        param.msg?.let {
            // The cast expects the payload to be an AllDayRoomLink_SetSlaveMute. Nothing happens
            // when msg is null or no window matches the current account id.
            val mute = (it as AllDayRoomLink_SetSlaveMute).type
            val window = outer.outer.findByStarId(AccountManager.getMomoId())
            window?.let {
                outer.outer.getTemplate()?.updateMute(it, outer.outer.getTemplateParams(), mute, true)
            }
        }
    }
}
