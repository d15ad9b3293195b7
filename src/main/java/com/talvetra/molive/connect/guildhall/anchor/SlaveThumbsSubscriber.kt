/*
 * Passes a slave's thumbs count to the anchor view, keyed by slaveMomoid. When the message or its
 * thumbs value is missing, -1 is sent instead.
 */
package com.talvetra.molive.connect.guildhall.anchor

import com.talvetra.molive.foundation.eventcenter.eventsubscriber.PbEventSubscriber
import com.talvetra.molive.social.live.component.newPal.data.PbSlaveThumbs

class SlaveThumbsSubscriber(private val view: GuildHallAnchorView) : PbEventSubscriber<PbSlaveThumbs>() {

    override fun onEventMainThread(param: PbSlaveThumbs) {
        if (view != null) {
            view?.onLongValueChanged(param.msg?.slaveMomoid, param.msg?.thumbs ?: -1)
        }
    }
}
