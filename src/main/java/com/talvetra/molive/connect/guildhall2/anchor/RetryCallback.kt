/*
 * Confirm action that requests the link for the current room again, passing the stored error code
 * to both the request and the fallback quit.
 */
package com.talvetra.molive.connect.guildhall2.anchor

import com.talvetra.molive.connect.guildhall2.anchor.GuildHallAnchorPresenter2.ConfirmCallback

class RetryCallback internal constructor(private val host: GuildHallAnchorPresenter2, private val errorCode: Int) : ConfirmCallback {
  override fun onConfirm() {
    val roomId = host.liveActivity?.liveData?.roomId
    host.requestLinkWithCallback(roomId, errorCode) {
      host.quitToPreviousRoom(errorCode, 0)
    }
  }
}
