/*
 * Attaches the guild hall audience UI to a live room and removes it again. onBind builds a
 * GuildHallAudienceView around the player and window container, wraps it in a
 * GuildHallAudiencePresenter and attaches that to the activity's root component. onUnbind posts
 * empty product-select room and star ids, then detaches that same presenter. mComponent is
 * lateinit, so onBind must run before onUnbind; otherwise the access throws
 * UninitializedPropertyAccessException.
 */
package com.talvetra.molive.connect.guildhall.audience

import com.talvetra.molive.connect.common.connect.StatusHolder
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter
import com.talvetra.molive.foundation.eventcenter.event.UpdateProductSelectRoomIdEvent
import com.talvetra.molive.foundation.eventcenter.event.UpdateProductSelectStarIdEvent
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer
import com.talvetra.molive.connect.common.audience.AudienceConnect

class GuildHallAudienceController(liveActivity: ILiveActivity) : AudienceConnect(liveActivity) {

    /**
     * Each controller keeps a single holder, and getStatusHolder returns that same instance on
     * every call.
     */
    private val statusHolder: StatusHolder = StatusHolder()
    private lateinit var mComponent: GuildHallAudiencePresenter

    override fun getStatusHolder(): StatusHolder = statusHolder

    override fun onBind(player: DecoratePlayer?, windowContainerView: WindowContainerView) {
        Logger.d("GuildHallDataWindow", "GuildHallAudienceController onBind this=$this")
        // Each bind creates a fresh view and presenter, replacing whatever mComponent held before.
        val presenter = GuildHallAudienceView(liveActivity, player, windowContainerView, mPhoneLiveViewHolder)
        mComponent =
            GuildHallAudiencePresenter(liveActivity, presenter, windowContainerView)
        liveActivity.rootComponent.attachChild(mComponent)
    }

    override fun onUnbind() {
        Logger.d("GuildHallDataWindow", "GuildHallAudienceController onUnbind this=$this")
        EventCenter.post(UpdateProductSelectRoomIdEvent(""))
        EventCenter.post(UpdateProductSelectStarIdEvent(""))
        // Detaches the instance stored by the latest onBind, so a second bind without an unbind
        // leaves the earlier presenter attached.
        liveActivity.rootComponent.detachChild(mComponent)
    }
}
