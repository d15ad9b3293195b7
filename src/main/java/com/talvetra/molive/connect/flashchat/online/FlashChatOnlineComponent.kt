/*
 * Drives a FlashChatOnlineView badge for a flash chat room. onAttach shows the view with the room
 * profile and registers the room config and online-number subscribers, and onDetach hides the view
 * and unregisters both. Counts reach the view from OnInitProfileEvent and from PbRoomOnlineNum
 * pushes. Config events pass the online list goto to the view, and the guide call returns the
 * view's anchor for guide type 2.
 */
package com.talvetra.molive.connect.flashchat.online

import android.app.Activity
import android.view.View
import com.talvetra.molive.api.beans.FlashChatRoomConfig
import com.talvetra.molive.api.beans.RoomProfile
import com.talvetra.molive.common.component.common.AbsComponent
import com.talvetra.molive.common.component.common.call.annotation.OnCmpOrderCall
import com.talvetra.molive.common.component.common.evet.annotation.OnCmpEvent
import com.talvetra.molive.connect.flashchat.events.FlashChatRoomConfigEvent
import com.talvetra.molive.connect.flashchat.events.FlashChatUserGuideCall
import com.talvetra.molive.foundation.eventcenter.eventpb.PbRoomOnlineNum
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber3
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnInitProfileEvent
import com.talvetra.molive.impb.bean.DownProtos

class FlashChatOnlineComponent(
    activity: Activity,
    private val roomProfile: RoomProfile.DataEntity,
    view: FlashChatOnlineView,
) : AbsComponent<FlashChatOnlineView>(activity, view) {

    /**
     * Registered in onAttach and unregistered in onDetach, so config events change the view only
     * while the component is attached.
     */
    private val roomConfigSubscriber = object : EventSubscriber<FlashChatRoomConfigEvent>() {
        override fun onEventMainThread(flashChatRoomConfigEvent: FlashChatRoomConfigEvent) {
            applyRoomConfig(flashChatRoomConfigEvent.config)
        }
    }

    private fun applyRoomConfig(config: FlashChatRoomConfig) {
        showOnlineListGoto(config)

    }

    @OnCmpOrderCall
    fun getAnchorView(call: FlashChatUserGuideCall): View? {
        // only guide type 2 is anchored to the online count view
        return if (call.type == 2) {
            view.getAnchorView()
        } else null
    }

    /**
     * Does nothing when the config has no data. A null or empty goto becomes an empty string,
     * which FlashChatOnlineViewImpl treats as having no click target.
     */
    private fun showOnlineListGoto(config: FlashChatRoomConfig) {
        config.getData()?.let {
            view?.setOnlineListGoto(if (it.getOnlineListGoto().isNullOrEmpty()) "" else it.getOnlineListGoto() ?: "")
        }
    }

    private val onlineNumSubscriber = object : EventSubscriber3<PbRoomOnlineNum?>() {
        override fun onEventMainThread(event: PbRoomOnlineNum?) {
            event?.let {
                // A null message leaves the displayed count unchanged.
                val msg = event.msg as DownProtos.Set.RoomOnlineNum?
                if (msg != null) {
                    view?.setOnlineCount(msg.getOnlineNumber())
                }
            }
        }
    }

    /**
     * show runs before the subscribers register, so pushed counts find the inflated text view;
     * FlashChatOnlineViewImpl drops any count that is set before show.
     */
    override fun onAttach() {
        super.onAttach()
        view?.show(roomProfile)
        roomConfigSubscriber.register()
        onlineNumSubscriber.register()
    }

    override fun onDetach() {
        super.onDetach()
        view?.hide()
        roomConfigSubscriber.unregister()
        onlineNumSubscriber.unregister()
    }

    /**
     * Replaces the count with the profile's online value, and does nothing when the event or its
     * data is null.
     */
    @OnCmpEvent
    fun onUpdateProfile(event: OnInitProfileEvent?) {
        event?.getData()?.let {
            view.setOnlineCount(it.getOnline())
        }
    }
}
