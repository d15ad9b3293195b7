/*
 * Counterpart of the dismiss subscriber: a type 2 window popping sets the anchor view's state to
 * true.
 */
package com.talvetra.molive.connect.guildhall.anchor

import com.talvetra.molive.gui.activities.live.component.giftmenu.event.OnWindowPopEvent
import com.talvetra.molive.gui.activities.live.component.giftmenu.event.OnWindowPopSubscriber

class WindowPopSubscriber(private val view: GuildHallAnchorView) : OnWindowPopSubscriber() {

    override fun onEventMainThread(param: OnWindowPopEvent) {
        if (param.type == 2) {
            view?.onStateChanged(true)
        }
    }
}
