/*
 * This presenter shows the link-type choice dialog for the user's own link and submits the
 * selected type to the server. bindLinkTypeModule must come first: it stores the module, registers
 * the event subscriber and attaches the lifecycle holder. A ChangeLinkTypeEvent then shows the
 * dialog preselected with the conference link type, and selections go to the module's
 * changeSelfLinkType. changeLinkType posts the chosen type and closes the dialog on success, and
 * detach destroys the holder and unregisters the subscriber.
 */
package com.talvetra.molive.connect.guildhall2.mask

import android.content.Context
import com.talvetra.molive.api.ResponseCallback
import com.talvetra.molive.api.beans.BaseApiBean
import com.talvetra.molive.connect.guildhall2.utils.getConferenceLinkType
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber
import com.talvetra.molive.foundation.lifecycle.LifeHoldable
import com.talvetra.molive.foundation.lifecycle.LifecycleHolder
import com.talvetra.molive.livesdk.room.LiveRoomHolder
import com.talvetra.molive.social.live.component.common.linktype.LinkTypeHandler
import com.talvetra.molive.social.live.component.common.linktype.LinkTypeModule

/**
 * Shows the link type choice for the user's own link and submits the chosen type.
 */
class SelfLinkTypePresenter(activity: Context, val linkParams: LiveRoomHolder?) : LifeHoldable, LinkTypeHandler {

    private val lifeHolder = LifecycleHolder()


    /**
     * The bound method reference reads mLinkTypeModule when the panel is created. This works only
     * because the subscriber that creates the panel is registered in bindLinkTypeModule.
     */
    private val panel by lazy {
        MaskChoiceDialog(activity)
                .apply {
                    setOnSelectedListener(mLinkTypeModule::changeSelfLinkType)
                }
    }

    /**
     * Accessing this before bindLinkTypeModule throws UninitializedPropertyAccessException.
     */
    private lateinit var mLinkTypeModule: LinkTypeModule

    private val linkTypeSubscriber = object : EventSubscriber<ChangeLinkTypeEvent>() {
        override fun onEventMainThread(event: ChangeLinkTypeEvent) {

            // Preselects the conference link type of the room's activity and keeps the dialog open
            // if it is already showing.
            panel.selectByLinkType(linkParams?.liveActivity?.getConferenceLinkType())
            if (panel.isShowing) {
                //没有disimiss时的处理
                return
            }
            panel.show()
        }
    }


    /**
     * Returning lifeHolder lets holdBy(this) tie the submit requests to this presenter's lifetime.
     */
    override fun getLifeHolder(): LifecycleHolder {
        return lifeHolder
    }


    override fun detach() {
        lifeHolder.destroy()
        linkTypeSubscriber.unregister()
    }

    override fun changeLinkType(linkType: Int, pkAction: String?, momoId: String) {
        // Posts the type as a string with "linked"; if the request fails, the dialog stays open.
        SubmitLinkTypeRequest(linkParams?.roomId, linkType.toString(), "linked")
                .holdBy(this)
                .postHeadSafe(object : ResponseCallback<BaseApiBean>() {
                    override fun onSuccess(bean: BaseApiBean?) {
                        super.onSuccess(bean)
                        panel.dismiss()
                    }
                })
    }

    /**
     * Storing the module before registering the subscriber keeps the panel from being built before
     * the module exists.
     */
    override fun bindLinkTypeModule(linkTypeModule: LinkTypeModule) {
        this.mLinkTypeModule = linkTypeModule
        linkTypeSubscriber.register()
        lifeHolder.onAttach()
    }
}
