/*
 * Builds the audience-side connection for multi-anchor rooms. onBind picks the link view by an AB
 * flag, wraps it in a MultiRoomAnchorComponent and attaches that component to the activity's root
 * component. onUnbind detaches the same instance, so the two calls must come in bind-then-unbind
 * order.
 */
package com.talvetra.molive.connect.multiroom.anchor

import com.talvetra.molive.connect.common.audience.AudienceConnect
import com.talvetra.molive.connect.common.connect.StatusHolder
import com.talvetra.molive.connect.multiroom.anchor.link.AnchorLinkController
import com.talvetra.molive.connect.multiroom.anchor.link.MultiRoomLinkPresenter
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer
import com.talvetra.molive.mediasdk.ab.config.AbConfig

class MultiAnchorConnect(liveActivity: ILiveActivity?) : AudienceConnect(liveActivity) {

    private val statusHolder = StatusHolder()
    protected override fun getStatusHolder(): StatusHolder = statusHolder

    /**
     * This is assigned only in onBind, so onUnbind run before onBind would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var component: MultiRoomAnchorComponent

    /**
     * add多人切人模式的各种Controller,View,Presenter等
     */
    protected override fun onBind(player: DecoratePlayer?, windowContainerView: WindowContainerView) {
        // With flag 36 on, a MultiRoomLinkPresenter becomes the component's view; otherwise an
        // AnchorLinkController does, built from the same arguments.
        if (AbConfig.isEnabled(36)) {
            val presenter = MultiRoomLinkPresenter(liveActivity, player, windowContainerView, mPhoneLiveViewHolder)
            component = MultiRoomAnchorComponent(liveActivity, presenter)
        } else {
            component = MultiRoomAnchorComponent(liveActivity, AnchorLinkController(liveActivity, player, windowContainerView, mPhoneLiveViewHolder))
        }
        // Attaching starts the component's onAttach, which shows the link panel and registers its
        // subscribers.
        liveActivity.rootComponent.attachChild(component)
    }

    /**
     * detach
     */
    override fun onUnbind() {
        liveActivity.rootComponent.detachChild(component)
    }


    companion object {

        private val DEFAULT_LINK_TYPE = 1
    }

}
