/*
 * Builds the multi-room audience link UI and hooks it into the live activity's component tree.
 * onBind wraps a new AudienceLinkManager, which serves as the view, in an AudienceLinkComponent
 * and attaches it to the root component. onUnbind detaches that same instance. Each delegate
 * returns its own StatusHolder to the base class.
 */
package com.talvetra.molive.connect.multiroom.audience

import com.talvetra.molive.connect.common.audience.AudienceConnect
import com.talvetra.molive.connect.common.connect.StatusHolder
import com.talvetra.molive.connect.multiroom.audience.link.AudienceLinkManager
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer

class AudienceConnectDelegate(liveActivity: ILiveActivity) : AudienceConnect(liveActivity) {
    private val statusHolder: StatusHolder = StatusHolder()

    override fun getStatusHolder(): StatusHolder {
        return statusHolder
    }

    /**
     * onBind must run before onUnbind, since reading this lateinit field before it is set throws.
     */
    private lateinit var mComponent: AudienceLinkComponent

    override fun onBind(livePlayer: DecoratePlayer?, windowContainerView: WindowContainerView) {
        mComponent = AudienceLinkComponent(liveActivity, AudienceLinkManager(liveActivity, livePlayer, windowContainerView, mPhoneLiveViewHolder))
        liveActivity.rootComponent.attachChild(mComponent)
    }

    override fun onUnbind() {
        liveActivity.rootComponent.detachChild(mComponent)
    }

}
