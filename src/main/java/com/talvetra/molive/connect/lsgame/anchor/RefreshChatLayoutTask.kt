/*
 * Each run posts a new RefreshChatLayoutEvent to the live dispatcher, and since the singleton
 * holds no state it can be run any number of times.
 */
package com.talvetra.molive.connect.lsgame.anchor

import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcherHelper
import com.talvetra.molive.connect.friends.event.RefreshChatLayoutEvent

internal object RefreshChatLayoutTask : Runnable {
  override fun run() {
    CmpDispatcherHelper.getInstanceLive().sendEvent(RefreshChatLayoutEvent())
  }
}
