package com.talvetra.molive.connect.lsgame.audience

import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcherHelper
import com.talvetra.molive.connect.friends.event.RefreshChatLayoutEvent

/**
 * Stateless singleton that sends a RefreshChatLayoutEvent each time it runs.
 */
internal object RefreshChatRunnable : Runnable {
  override fun run() {
    CmpDispatcherHelper.getInstanceLive().sendEvent(RefreshChatLayoutEvent())
  }
}
