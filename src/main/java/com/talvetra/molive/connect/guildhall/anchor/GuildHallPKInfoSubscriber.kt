/*
 * Passes each guild hall PK info message to the anchor view. A null event reaches the view as a
 * null message.
 */
package com.talvetra.molive.connect.guildhall.anchor

import com.talvetra.molive.foundation.eventcenter.eventpb.PbGuildHallPKInfo
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.PbEventSubscriber

class GuildHallPKInfoSubscriber(private val view: GuildHallAnchorView) : PbEventSubscriber<PbGuildHallPKInfo>() {

    override fun onEventMainThread(param: PbGuildHallPKInfo?) {
        if (view != null) {
            view?.onPkInfoUpdated(param?.msg)
        }
    }
}
