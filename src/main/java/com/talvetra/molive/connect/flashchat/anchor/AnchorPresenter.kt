/*
 * Drives the anchor side of a flash chat room. Binding an AnchorView fires requests for room
 * settings, the online list, room config and link status. Each successful response is rebroadcast
 * through EventCenter, and settings and config are also stored through the base presenter's
 * setters. Exit and test events arrive through two subscribers that are registered and
 * unregistered right after the base class's events. Punish notices either become a dialog on the
 * view or end the live, and the view is reached only through nullable access, so these calls do
 * nothing when no view is bound.
 */
package com.talvetra.molive.connect.flashchat.anchor

import android.view.View
import com.talvetra.molive.api.ResponseCallback
import com.talvetra.molive.api.beans.FlashChatCommonNoticeDataFactory
import com.talvetra.molive.api.beans.FlashChatLinkStatus
import com.talvetra.molive.api.beans.FlashChatOnlineList
import com.talvetra.molive.api.beans.FlashChatRoomConfig
import com.talvetra.molive.api.beans.FlashChatRoomSetting
import com.talvetra.molive.api.beans.NoticeDataBean
import com.talvetra.molive.api.beans.PunishNoticeBean
import com.talvetra.molive.connect.flashchat.FlashChatState
import com.talvetra.molive.connect.flashchat.events.FlashChatExitEvent
import com.talvetra.molive.connect.flashchat.events.FlashChatOnlineUserEvent
import com.talvetra.molive.connect.flashchat.events.FlashChatRoomConfigEvent
import com.talvetra.molive.connect.flashchat.events.FlashChatUserGuideCall
import com.talvetra.molive.connect.flashchat.events.OnFlashChatLinkStatusEvent
import com.talvetra.molive.connect.flashchat.events.OnFlashChatSettingsUpdateEvent
import com.talvetra.molive.connect.flashchat.events.OnFlashChatTestEvent
import com.talvetra.molive.connect.flashchat.util.FlashChatLogger
import com.talvetra.molive.connect.flashchat.notice.FlashChatPresenter
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber
import com.talvetra.molive.foundation.lifecycle.LifeHoldable

class AnchorPresenter(private var roomId: String?, private var momoId: String?, private var mLifeHoldable: LifeHoldable) : FlashChatPresenter<AnchorView>(mLifeHoldable) {

    /**
     * Reacts to an exit event by asking the view to stopLive, which on AnchorView shows a confirm
     * dialog rather than stopping at once.
     */
    private val exitEventSubscriber = object : EventSubscriber<FlashChatExitEvent>() {
        override fun onEventMainThread(param: FlashChatExitEvent) {
            FlashChatLogger.logMessage("Anchor FlashChatExitEvent.")
            getView()?.stopLive()
        }
    }

    // Lets a test event simulate a punish notice
    private val testEventSubscriber = object : EventSubscriber<OnFlashChatTestEvent>() {
        override fun onEventMainThread(event: OnFlashChatTestEvent?) {
            // A null event is ignored, and only the "punishNotice" action is handled; any other
            // action does nothing.
            event ?: return
            when (event.action) {
                "punishNotice" -> {
                    // The event's data must be an Int holding the punish type, and any other value
                    // makes the cast throw; passing type 0 shows a dialog and type 1 ends the
                    // live.
                    val type = event.data as Int
                    val bean = PunishNoticeBean(type, NoticeDataBean(
                            "判罚下麦", "你被判罚下麦了，反思一下自己的行为", "", "知道了"
                    ))
                    onPunishNotice(bean)
                }
            }
        }
    }

    /**
     * Posts only the data list of a successful online-list response, so a null bean or null data
     * posts nothing.
     */
    internal class OnlineListCallback : ResponseCallback<FlashChatOnlineList>() {
        fun handleOnlineList(onlineList: FlashChatOnlineList?) {
            // super.onSuccess runs before anything is posted, even when the bean is null.
            super.onSuccess(onlineList)
            onlineList?.data?.let {
                EventCenter.post(FlashChatOnlineUserEvent(it))
            }
        }

        override fun onSuccess(bean: FlashChatOnlineList?) {
            handleOnlineList(bean)
        }
    }

    private fun loadOnlineUsers() {
        requestOnlineList(roomId, momoId, OnlineListCallback())
    }

    private fun loadRoomConfig() {
        requestRoomConfig(roomId, momoId, object : ResponseCallback<FlashChatRoomConfig>() {

            override fun onError(eCode: Int, msg: String?) {
                super.onError(eCode, msg)
            }

            fun handleRoomConfig(config: FlashChatRoomConfig?) {
                super.onSuccess(config)
                config?.let {
                    // The config is stored on the base presenter before the event is posted, and
                    // neither step happens for a null response.
                    setRoomConfig(config)
                    EventCenter.post(FlashChatRoomConfigEvent(config))
                }
            }

            override fun onSuccess(bean: FlashChatRoomConfig?) {
                handleRoomConfig(bean)
            }
        })
    }

    fun getGuideView(call: FlashChatUserGuideCall): View? {
        // Only guide types 1 and 4 map to a view: type 1 gives the image view of link window 1,
        // and type 4 gives its video view. Any other type, a missing view or link manager, or a
        // missing window yields null.
        if (call.type != 1 && call.type != 4) return null
        return if (call.type == 1) {
            view?.getLinkManager()?.getWindowView(1)?.getImageView()
        } else {
            view?.getLinkManager()?.getWindowView(1)?.getVideoView()
        }
    }

    override fun registerEvents() {
        // Base events are registered first, and unregisterEvents keeps the same order.
        super.registerEvents()
        exitEventSubscriber.register()
        testEventSubscriber.register()
    }

    // Type 0 shows the notice as a dialog, type 1 keeps it and ends the live
    override fun onPunishNotice(punishData: PunishNoticeBean) {
        when (punishData.type) {
            0 -> {
                // A null noticeData shows nothing, and each null text field becomes an empty
                // string before the factory call.
                punishData.noticeData?.let {
                    val title = it.title ?: ""
                    val leftBtnText = it.leftBtnText ?: ""
                    val rightBtnText = it.rightBtnText ?: ""
                    val text = it.text ?: ""
                    val data = FlashChatCommonNoticeDataFactory.create(title, leftBtnText, rightBtnText, text)
                    getView()?.showCommonNoticeDialog(data)
                }
            }
            1 -> {
                // A copy of the notice is kept in FlashChatState, then endLive runs whether or not
                // noticeData was present; types other than 0 and 1 are ignored.
                punishData.noticeData?.let {
                    val data = it.copy()
                    FlashChatState.notice = data
                }
                getView()?.endLive()
            }
        }
    }

    override fun bindView(view: AnchorView) {
        // The view is bound by super first, then the four requests start in this order, each
        // posting its own event when it succeeds.
        super.bindView(view)
        onSettingsUpdate()
        loadOnlineUsers()
        loadRoomConfig()
        onLinkStatusChanged()
    }

    override fun unregisterEvents() {
        super.unregisterEvents()
        exitEventSubscriber.unregister()
        testEventSubscriber.unregister()
    }

    override fun onSettingsUpdate() {
        // Requests the room settings each time it is called, not only on bind; a non-null result
        // is stored via setRoomSetting and then broadcast.
        requestRoomSetting(roomId, momoId, object : ResponseCallback<FlashChatRoomSetting>() {

            override fun onError(eCode: Int, msg: String?) {
                super.onError(eCode, msg)
            }

            fun handleRoomSetting(setting: FlashChatRoomSetting?) {
                super.onSuccess(setting)
                setting?.let {
                    setRoomSetting(it)
                    EventCenter.post(OnFlashChatSettingsUpdateEvent(it))
                }
            }

            override fun onSuccess(bean: FlashChatRoomSetting?) {
                handleRoomSetting(bean)
            }
        })
    }

    internal class LinkStatusCallback : ResponseCallback<FlashChatLinkStatus>() {
        fun handleStatus(bean: FlashChatLinkStatus?) {
            super.onSuccess(bean)
            // As with the online list, only a non-null data field is posted.
            bean?.data?.let {
                EventCenter.post(OnFlashChatLinkStatusEvent(it))
            }
        }

        override fun onSuccess(bean: FlashChatLinkStatus?) {
            handleStatus(bean)
        }
    }

    override fun onLinkStatusChanged() {
        // Link status is requested by room id alone, while the other requests also pass momoId.
        requestLinkStatus(roomId, LinkStatusCallback())
    }

    override fun detachView(retainInstance: Boolean) {
        super.detachView(retainInstance)
    }

    /**
     * Returns the same LifeHoldable that was passed to the superclass constructor.
     */
    override fun getLifeHoldable(): LifeHoldable = mLifeHoldable
}
