package com.talvetra.molive.connect.lsgame.audience

import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcherHelper
import com.talvetra.molive.connect.friends.event.RefreshChatLayoutEvent

/**
 * Stateless singleton; each run dispatches a RefreshChatLayoutEvent.
 */
internal object RefreshChatTask : Runnable {
  override fun run() {
    CmpDispatcherHelper.getInstanceLive().sendEvent(RefreshChatLayoutEvent())
  }
}
