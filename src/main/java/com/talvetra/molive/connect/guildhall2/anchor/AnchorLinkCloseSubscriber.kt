/*
 * Handles the link-close event on the main thread: it shows a toast, requests the link for the
 * current room with type 11, and quits to the previous room in the callback.
 */
package com.talvetra.molive.connect.guildhall2.anchor

import com.talvetra.molive.foundation.eventcenter.eventpb.PbAllDayRoomLinkStarRequestClose
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber3
import com.talvetra.molive.foundation.util.ToastUtils

class AnchorLinkCloseSubscriber(private val controller: GuildHallAnchorPresenter2) : EventSubscriber3<PbAllDayRoomLinkStarRequestClose>() {
    override fun onEventMainThread(param: PbAllDayRoomLinkStarRequestClose) {
        ToastUtils.show("主播断开与你连线")
        val roomId = controller.liveActivity?.liveData?.roomId
        // The request uses 11, but the quit passes 0 for both arguments.
        controller.requestLinkWithCallback(roomId, 11, {
            controller.quitToPreviousRoom(0, 0)
        })
    }
}
