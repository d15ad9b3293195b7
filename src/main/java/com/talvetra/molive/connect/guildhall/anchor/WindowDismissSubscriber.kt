/*
 * Sets the anchor view's state to false when a window of type 2 is dismissed. Other window types
 * are ignored.
 */
package com.talvetra.molive.connect.guildhall.anchor

import com.talvetra.molive.gui.activities.live.component.giftmenu.event.OnWindowDismissEvent
import com.talvetra.molive.gui.activities.live.component.giftmenu.event.OnWindowDismissSubscriber

class WindowDismissSubscriber(private val view: GuildHallAnchorView) : OnWindowDismissSubscriber() {

    override fun onEventMainThread(param: OnWindowDismissEvent) {
        if (param.type == 2) {
            view?.onStateChanged(false)
        }
    }
}
