/*
 * Reacts on the main thread to a close request for the all-day room link by showing a toast and
 * requesting the link again.
 */
package com.talvetra.molive.connect.guildhall2.anchor

import com.talvetra.molive.foundation.eventcenter.eventpb.PbAllDayRoomLinkStarRequestClose
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber3
import com.talvetra.molive.foundation.util.ToastUtils

class RoomLinkCloseSubscriber internal constructor(private val host: GuildHallAnchorPresenter2) : EventSubscriber3<PbAllDayRoomLinkStarRequestClose>() {
  override fun onEventMainThread(param: PbAllDayRoomLinkStarRequestClose) {
    ToastUtils.show("主播断开与你连线")
    val roomId = host.liveActivity?.liveData?.roomId
    // The request uses code 11, while the fallback quit passes 0.
    host.requestLinkWithCallback(roomId, 11) {
      host.quitToPreviousRoom(0, 0)
    }
  }
}
