/*
 * Forwards thumbs counts from two event types to a guild hall view. Main thumbs are keyed by
 * starid and slave thumbs by slaveMomoid, and both go to onLongValueChanged. register and
 * unregister also attach and detach the lifecycle holder, so the caller must pair them.
 */
package com.talvetra.molive.connect.guildhall.controller

import com.talvetra.molive.connect.guildhall.common.GuildHallView
import com.talvetra.molive.foundation.eventcenter.eventpb.PbThumbs
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber3
import com.talvetra.molive.foundation.lifecycle.LifeHoldable
import com.talvetra.molive.foundation.lifecycle.LifecycleHolder
import com.talvetra.molive.social.live.component.newPal.data.PbSlaveThumbs

class ThumbsEventBinder(val view: GuildHallView): LifeHoldable {

    /**
     * Returned from getLifeHolder; attached on register and detached on unregister.
     */
    private val lifeHolder = LifecycleHolder()

    private val thumbsSubscriber = object : EventSubscriber3<PbThumbs>() {
        override fun onEventMainThread(param: PbThumbs) {
            // If a message has no thumbs value, -1 is passed; the id may be null.
            view?.onLongValueChanged(param.msg?.starid, param.msg?.thumbs?:-1L)
        }
    }

    private val slaveThumbsSubscriber = object : EventSubscriber3<PbSlaveThumbs>() {
        override fun onEventMainThread(param: PbSlaveThumbs) {
            view?.onLongValueChanged(param.msg?.slaveMomoid, param.msg?.thumbs?:-1L)
        }
    }

    override fun getLifeHolder(): LifecycleHolder {
        return lifeHolder
    }
    fun register() {
        thumbsSubscriber.register()
        slaveThumbsSubscriber.register()
        // The subscribers are registered before the holder is attached; unregister removes them
        // before it detaches.
        lifeHolder.onAttach()
    }

    fun unregister() {
        thumbsSubscriber.unregister()
        slaveThumbsSubscriber.unregister()
        lifeHolder.onDetach()
    }
}
