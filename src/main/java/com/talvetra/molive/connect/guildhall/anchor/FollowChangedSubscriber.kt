/*
 * Passes follow-state changes to the anchor view as an id and a boolean. Events whose momoId is
 * null or empty are skipped.
 */
package com.talvetra.molive.connect.guildhall.anchor

import android.text.TextUtils
import com.talvetra.molive.foundation.eventcenter.event.FollowChangedEvent

class FollowChangedSubscriber(private val view: GuildHallAnchorView) : com.talvetra.molive.foundation.eventcenter.eventsubscriber.FollowChangedSubscriber() {

    override fun onEventMainThread(param: FollowChangedEvent) {
        if (!TextUtils.isEmpty(param.momoId) && view != null) {
            view?.onBoolValueChanged(param.momoId, param.followState)
        }
    }
}
