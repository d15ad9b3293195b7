/*
 * On each MuteFixEvent, delivered on the main thread, asks the owning clicker to reapply the
 * current account's own mute state.
 */
package com.talvetra.molive.connect.flashchat.clicker.window

import com.talvetra.molive.foundation.eventcenter.event.MuteFixEvent
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.MuteFixEventSubscriber

class MuteFixSubscriber(val outer: ClickerObserver) : MuteFixEventSubscriber() {
    override fun onEventMainThread(param: MuteFixEvent) {
        outer.outer.refreshSelf()
    }
}
