/*
 * Each run sends a fresh RefreshChatLayoutEvent through the live component dispatcher, so the one
 * shared instance can be posted repeatedly.
 */
package com.talvetra.molive.connect.lsgame.anchor

import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcherHelper
import com.talvetra.molive.connect.friends.event.RefreshChatLayoutEvent

internal object RefreshChatLayoutRunnable : Runnable {
  override fun run() {
    CmpDispatcherHelper.getInstanceLive().sendEvent(RefreshChatLayoutEvent())
  }
}
