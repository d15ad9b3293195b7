/*
 * Ties the guild hall anchor component to the live activity. onBind builds a presenter and a
 * component and attaches the component to the root component. onUnbind clears the product-select
 * room and star ids and detaches the component. Activity finish checks are routed to the
 * component.
 */
package com.talvetra.molive.connect.guildhall.anchor

import com.talvetra.molive.connect.common.audience.AudienceConnect
import com.talvetra.molive.connect.common.connect.StatusHolder
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter
import com.talvetra.molive.foundation.eventcenter.event.UpdateProductSelectRoomIdEvent
import com.talvetra.molive.foundation.eventcenter.event.UpdateProductSelectStarIdEvent
import com.talvetra.molive.gui.activities.live.base.AbsLiveController
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer

class GuildHallAnchorController(liveActivity: ILiveActivity) : AudienceConnect(liveActivity) {

    private val statusHolder = StatusHolder()
    /**
     * Set in onBind; onUnbind and onCanActivityFinish must not run before it.
     */
    private lateinit var mComponent: GuildHallAnchorComponent

    override fun getStatusHolder(): StatusHolder? {
        return statusHolder
    }

    override fun onBind(player: DecoratePlayer?, windowContainerView: WindowContainerView) {
        // The presenter serves as the GuildHallAnchorView that the component and all its
        // subscribers talk to.
        val presenter = AnchorConnectPresenter(getLiveActivity(), player, windowContainerView, mPhoneLiveViewHolder)
        mComponent = GuildHallAnchorComponent(getLiveActivity(), presenter, windowContainerView)
        getLiveActivity()!!.getRootComponent()!!.attachChild(mComponent)

        // Gives this controller's onCanActivityFinish a priority of 10000.
        setMethodPriority(AbsLiveController.Method.onCanActivityFinish, 10000)
    }

    override fun onUnbind() {
        // Posting empty ids resets the product-select targets before the component leaves the
        // tree.
        EventCenter.post(UpdateProductSelectRoomIdEvent(""))
        EventCenter.post(UpdateProductSelectStarIdEvent(""))
        getLiveActivity()!!.getRootComponent()!!.detachChild(mComponent)
    }


    override fun onCanActivityFinish(): Boolean {
        // Shows the link view, then answers false.
        mComponent.onActivityFinish()
        return false
    }

    companion object {

        val DEFAULT_VALUE = 1
    }

}
