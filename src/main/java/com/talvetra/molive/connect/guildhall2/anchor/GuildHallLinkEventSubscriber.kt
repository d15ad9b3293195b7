package com.talvetra.molive.connect.guildhall2.anchor

import com.talvetra.molive.foundation.eventcenter.event.LifeCycleEvent
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.LinkEventSubscriber
import com.talvetra.molive.gui.activities.live.base.ILiveActivity

/**
 * The link's life steps while the anchor presenter's view is bound; as in guild hall 1's
 * presenters, it is registered with the others and its steps need no handling.
 */
class GuildHallLinkEventSubscriber(
    presenter: GuildHallAnchorPresenter,
    activity: ILiveActivity?
) : LinkEventSubscriber() {
    /**
     * Every life step arrives here and none is handled. The presenter and activity passed in are
     * not kept.
     */
    override fun onEventMainThread(event: LifeCycleEvent) {
    }
}
