/*
 * Coordinates flash chat notices for a view of type T. It keeps the session id, room config, room
 * setting and last connection status for the rest of the code to read. Binding a view registers
 * five event subscribers, and detaching removes them. Incoming IM messages are parsed from JSON by
 * type, then either shown on the view, posted again as events, or passed to overridable hooks.
 * Goto, stop-link and connection status events change the link state or finish the current
 * activity.
 */
package com.talvetra.molive.connect.flashchat.notice

import android.app.Activity
import com.talvetra.kotlin.extern.StringUtils
import com.talvetra.molive.AppManager
import com.talvetra.molive.api.ResponseCallback
import com.talvetra.molive.api.beans.AutoApplyBean
import com.talvetra.molive.api.beans.FlashChatCommonNoticeData
import com.talvetra.molive.api.beans.FlashChatLinkStatus
import com.talvetra.molive.api.beans.FlashChatOnlineBean
import com.talvetra.molive.api.beans.FlashChatOnlineList
import com.talvetra.molive.api.beans.FlashChatRoomConfig
import com.talvetra.molive.api.beans.FlashChatRoomSetting
import com.talvetra.molive.api.beans.LinkStatusBean
import com.talvetra.molive.api.beans.PunishNoticeBean
import com.talvetra.molive.api.beans.UpdateCountdownBean
import com.talvetra.molive.api.beans.UserRelationFollow
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcherHelper
import com.talvetra.molive.common.mvp.BasePresenter
import com.talvetra.molive.common.mvp.BaseView
import com.talvetra.molive.connect.flashchat.api.FlashChatConfigRequest
import com.talvetra.molive.connect.flashchat.api.FlashChatLinkStatusRequest
import com.talvetra.molive.connect.flashchat.api.FlashChatOnlineListRequest
import com.talvetra.molive.connect.flashchat.api.FlashChatSettingsRequest
import com.talvetra.molive.connect.flashchat.api.UserFollowRequest
import com.talvetra.molive.connect.flashchat.events.FlashChatCommonNoticeEvent
import com.talvetra.molive.connect.flashchat.events.FlashChatOnlineUserEvent
import com.talvetra.molive.connect.flashchat.events.FlashChatStopLinkEvent
import com.talvetra.molive.connect.flashchat.events.OnFlashChatApplyLinkEvent
import com.talvetra.molive.connect.flashchat.events.OnFlashChatLinkStatusEvent
import com.talvetra.molive.connect.flashchat.events.FlashChatCountDownEvent
import com.talvetra.molive.connect.flashchat.util.FlashChatLogger
import com.talvetra.molive.connect.flashchat.view.FlashChatView
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter
import com.talvetra.molive.foundation.eventcenter.event.IMRoomReceiveConnStatusStickyEvent
import com.talvetra.molive.foundation.eventcenter.event.LiveEventGotoEvent
import com.talvetra.molive.foundation.eventcenter.eventpb.PbFlashChat
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber3
import com.talvetra.molive.foundation.lifecycle.LifeHoldable
import com.talvetra.molive.foundation.innergoto.InnerGoto
import com.talvetra.molive.foundation.util.json.JsonParser2
import com.talvetra.molive.gui.activities.live.base.LiveActivity
import com.talvetra.molive.impb.bean.DownProtos

/**
 * The lifeHoldable is given to the view as a dialog host and is passed to holdBy by each request
 * method through getLifeHoldable().
 */
open class FlashChatPresenter<T : FlashChatView>(private val lifeHoldable: LifeHoldable) : BasePresenter<T>() {

    @JvmField
    var sessionId: String? = null
    /**
     * gotoSubscriber reads data.matchPageGoto from this; a null config skips the navigation, but a
     * LiveActivity is still finished.
     */
    @JvmField
    var roomConfig: FlashChatRoomConfig? = null
    /**
     * StopLinkSubscriber reads data.follow from this when a stop-link event arrives, so a stale
     * setting changes whether the activity is finished.
     */
    @JvmField
    var roomSetting: FlashChatRoomSetting? = null
    /**
     * Holds the last value from connStatusSubscriber; because it starts at 2, a first event with
     * status 1 counts as a change and calls onLinkStatusChanged.
     */
    private var status: Int = 2

    private val imSubscriber = ImEventSubscriber(this)
    private val commonNoticeSubscriber: EventSubscriber<FlashChatCommonNoticeEvent> =
        object : EventSubscriber<FlashChatCommonNoticeEvent>() {
            override fun onEventMainThread(event: FlashChatCommonNoticeEvent) {
                // A null noticeData is ignored, and so is an event that arrives while no view is
                // attached.
                event.noticeData?.let { getView()?.showCommonNoticeDialog(it) }
            }
        }
    private val stopLinkSubscriber = StopLinkSubscriber(this)
    // Handles the in-app goto actions that close the conference or leave for the match page
    private val gotoSubscriber: EventSubscriber3<LiveEventGotoEvent> =
        object : EventSubscriber3<LiveEventGotoEvent>() {
            override fun onEventMainThread(msg: LiveEventGotoEvent) {
                // An empty gotoKey or a detached view skips the handler, and keys other than the
                // two below do nothing.
                if (!StringUtils.isEmpty(msg.gotoKey) && getView() != null) {
                    try {
                        when (msg.gotoKey) {
                            "goto_flash_chat_close_conference" -> {
                                getView()?.onLinkStateChanged(1)
                            }
                            "goto_flash_chat_close_rematch" -> {
                                // The goto runs with the current context before that context is
                                // finished, and the finish happens only when the context is a
                                // LiveActivity.
                                val ctx = AppManager.getInstance().currentContext
                                getRoomConfig()?.data?.matchPageGoto?.let { goto ->
                                    InnerGoto.execute(goto, ctx)
                                }
                                if (ctx is LiveActivity) {
                                    ctx.finish()
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Exceptions from navigation or finish are logged and not rethrown, so the
                        // subscriber keeps receiving events.
                        Logger.e("FlashChat_Common", "goto handler error: $e")
                    }
                }
            }
        }
    private val connStatusSubscriber: EventSubscriber<IMRoomReceiveConnStatusStickyEvent> =
        object : EventSubscriber<IMRoomReceiveConnStatusStickyEvent>() {
            override fun onEventMainThread(event: IMRoomReceiveConnStatusStickyEvent?) {
                event?.let { ev ->
                    // Notify only when the status switches to 1 from a different one
                    if (ev.getConnStatus() == 1) {
                        if (getStatus() != ev.getConnStatus()) {
                            onLinkStatusChanged()
                        }
                    }
                    // The status is stored for every non-null event; for example, events 1, 1 call
                    // the hook once, while 1, 0, 1 call it twice.
                    setStatus(ev.getConnStatus())
                }
            }
        }

    /**
     * Events are registered before super.attachView, so a subscriber that fires in between finds
     * no view and does nothing.
     */
    open fun bindView(view: T) {
        if (view is BaseFlashChatNoticePresenter) {
            view.setDialogHost(getLifeHoldable())
        }
        registerEvents()
        super.attachView(view)
    }

    /**
     * Sends the base-type attach through bindView, so both entry points register events and set
     * the dialog host.
     */
    override fun attachView(view: BaseView?) {
        @Suppress("UNCHECKED_CAST")
        bindView(view as T)
    }

    /**
     * Unregisters first so that no subscriber callback reaches the view while it is being
     * detached.
     */
    override fun detachView(keepInstance: Boolean) {
        unregisterEvents()
        super.detachView(keepInstance)
    }

    /**
     * Must stay in step with unregisterEvents; connStatusSubscriber alone is added through
     * registerSticky rather than register.
     */
    protected open fun registerEvents() {
        commonNoticeSubscriber.register()
        imSubscriber.register()
        stopLinkSubscriber.register()
        gotoSubscriber.register()
        connStatusSubscriber.registerSticky()
    }

    protected open fun unregisterEvents() {
        commonNoticeSubscriber.unregister()
        imSubscriber.unregister()
        stopLinkSubscriber.unregister()
        gotoSubscriber.unregister()
        connStatusSubscriber.unregister()
    }

    /**
     * Hook called when a "SettingsUpdate" IM arrives; the default does nothing.
     */
    protected open fun onSettingsUpdate() {
    }

    /**
     * Hook called only when the connection status becomes 1 after a different value.
     */
    protected open fun onLinkStatusChanged() {
    }

    /**
     * Hook called for a "PunishNotice" IM whose parsed bean has a non-null type.
     */
    open fun onPunishNotice(punishData: PunishNoticeBean) {
    }

    fun setSessionId(sessionId: String?) {
        this.sessionId = sessionId
    }

    /**
     * Read only by the stop-link confirm path; with the default false, a user who is neither
     * anchor nor follower has the activity finished.
     */
    protected open fun shouldKeepActivity(): Boolean = false

    fun setRoomConfig(data: FlashChatRoomConfig?) {
        this.roomConfig = data
    }

    fun setRoomSetting(setting: FlashChatRoomSetting?) {
        this.roomSetting = setting
    }

    fun setStatus(status: Int) {
        this.status = status
    }

    fun getSessionId(): String? = sessionId

    fun getRoomConfig(): FlashChatRoomConfig? = roomConfig

    fun getRoomSetting(): FlashChatRoomSetting? = roomSetting

    fun getStatus(): Int = status

    open fun getLifeHoldable(): LifeHoldable = lifeHoldable

    /**
     * Like the other request methods, this posts the request tied to the lifeHoldable and leaves
     * the result to the callback; nothing here stores it, so callers use the setters.
     */
    fun requestLinkStatus(sessionId: String?, callback: ResponseCallback<FlashChatLinkStatus>?) {
        FlashChatLinkStatusRequest(sessionId).holdBy(getLifeHoldable()).post(callback)
    }

    fun requestRoomConfig(sessionId: String?, userId: String?, callback: ResponseCallback<FlashChatRoomConfig>?) {
        FlashChatConfigRequest(sessionId, userId).holdBy(getLifeHoldable()).post(callback)
    }

    fun requestRoomSetting(sessionId: String?, userId: String?, callback: ResponseCallback<FlashChatRoomSetting>?) {
        FlashChatSettingsRequest(sessionId, userId).holdBy(getLifeHoldable()).post(callback)
    }

    fun requestOnlineList(sessionId: String?, userId: String?, callback: ResponseCallback<FlashChatOnlineList>?) {
        FlashChatOnlineListRequest(sessionId, userId).holdBy(getLifeHoldable()).post(callback)
    }

    fun requestUserRelationFollow(
        targetId: String?,
        fromSessionId: String?,
        toSessionId: String?,
        callback: ResponseCallback<UserRelationFollow>?
    ) {
        UserFollowRequest(targetId, fromSessionId, toSessionId).holdBy(getLifeHoldable()).post(callback)
    }

    private class StopLinkSubscriber(private val presenter: FlashChatPresenter<*>) : EventSubscriber<FlashChatStopLinkEvent>() {
        override fun onEventMainThread(event: FlashChatStopLinkEvent) {
            val settingData = presenter.getRoomSetting()
            // True only when follow equals 1; a missing setting or missing data gives false.
            val hasFollow = settingData?.getData()?.getFollow() == 1

            val view = presenter.getView()
            // The view decides what to show; hasFollow is captured now, so a setting that changes
            // before the user confirms has no effect.
            view?.updateOnlineStatus(
                event.isAnchor,
                hasFollow,
                object : StopLinkCallback {
                    override fun onStopLinkConfirmed() {
                        // The link state change comes before the shouldKeepActivity check, so it
                        // happens on every confirm.
                        presenter.getView()?.onLinkStateChanged(1)
                        if (presenter.shouldKeepActivity()) return
                        // Leave the room unless the user is the anchor or follows the partner
                        if (!event.isAnchor && !hasFollow) {
                            val ctx = AppManager.getInstance().currentContext
                            // Any Activity is finished here, whereas the rematch goto finishes
                            // only a LiveActivity.
                            if (ctx != null && ctx is Activity) {
                                ctx.finish()
                            }
                        }
                    }

                    // Cancelling leaves the link and activity as they were.
                    override fun onStopLinkCancelled() {
                    }
                }
            )
        }
    }

    // Dispatches flash chat IM messages by their type; payloads are JSON strings
    private class ImEventSubscriber(private val presenter: FlashChatPresenter<*>) : EventSubscriber3<PbFlashChat>() {
        override fun onEventMainThread(pb: PbFlashChat) {
            Logger.d("FlashChat_IM", "flashChat IM: $pb")
            // The payload is cast to DownProtos.FlashChat, and a null data string skips every
            // branch that parses JSON.
            val msg = pb.msg as DownProtos.FlashChat
            // Types not listed below are ignored.
            when (msg.type) {
                "FlashChatNotice" -> {
                    val jsonStr = msg.data
                    jsonStr?.let {
                        try {
                            // A parse failure here is dropped silently; only the PunishNotice and
                            // countdown branches log their exceptions.
                            val noticeData: FlashChatCommonNoticeData = JsonParser2.getInstance().parse(it, FlashChatCommonNoticeData::class.java) as FlashChatCommonNoticeData
                            presenter.getView()?.showCommonNoticeDialog(noticeData)
                        } catch (_: Exception) {
                        }
                    }
                }
                "OnlineList" -> {
                    val jsonStr = msg.data
                    jsonStr?.let {
                        try {
                            val onlineBean = JsonParser2.getInstance().parse(it, FlashChatOnlineBean::class.java) as FlashChatOnlineBean
                            // The online list is not handled here; it is posted again for other
                            // subscribers.
                            EventCenter.post(FlashChatOnlineUserEvent(onlineBean))
                        } catch (_: Exception) {
                        }
                    }
                }
                "WaitListTips" -> {
                    val jsonStr = msg.data
                    jsonStr?.let {
                        try {
                            val linkStatusBean = JsonParser2.getInstance().parse(it, LinkStatusBean::class.java) as LinkStatusBean
                            // Wait-list tips are posted again as a link status event, not shown
                            // directly.
                            EventCenter.post(OnFlashChatLinkStatusEvent(linkStatusBean))
                        } catch (_: Exception) {
                        }
                    }
                }
                "PunishNotice" -> {
                    val jsonStr = msg.data
                    jsonStr?.let {
                        try {
                            // The cast is nullable, so a null parse result is filtered by the
                            // check below rather than throwing.
                            val punishNoticeBean = JsonParser2.getInstance().parse(it, PunishNoticeBean::class.java) as PunishNoticeBean?
                            if (punishNoticeBean != null && punishNoticeBean.getType() != null) {
                                presenter.onPunishNotice(punishNoticeBean)
                            }
                        } catch (e: Exception) {
                            FlashChatLogger.logMessage(e.toString())
                        }
                    }
                }
                "AutoApply" -> {
                    val jsonStr = msg.data
                    jsonStr?.let {
                        try {
                            val autoApplyBean = JsonParser2.getInstance().parse(it, AutoApplyBean::class.java) as AutoApplyBean
                            // Goes through CmpDispatcherHelper instead of EventCenter, and only
                            // when src is present; the first argument is always 1.
                            autoApplyBean.getSrc()?.let { src ->
                                CmpDispatcherHelper.getInstanceLive().sendEvent(
                                    OnFlashChatApplyLinkEvent(1, src)
                                )
                            }
                        } catch (_: Exception) {
                        }
                    }
                }
                "FlashChatUpdateCountdown" -> {
                    val jsonStr = msg.data
                    jsonStr?.let {
                        try {
                            val countdownBean = JsonParser2.getInstance().parse(it, UpdateCountdownBean::class.java) as UpdateCountdownBean
                            // A null countdown posts nothing, and a failed conversion lands in the
                            // catch and is logged.
                            countdownBean.getCountdown()?.toInt()?.let { countdown ->
                                EventCenter.post(FlashChatCountDownEvent(countdown))
                            }
                        } catch (e: Exception) {
                            FlashChatLogger.logMessage(e.toString())
                        }
                    }
                }
                "ExitRoom" -> {
                    // Finishes without consulting shouldKeepActivity, unlike the stop-link path.
                    val ctx = AppManager.getInstance().currentContext
                    if (ctx != null && ctx is Activity) {
                        ctx.finish()
                    }
                }
                "SettingsUpdate" -> {
                    // Nothing is parsed for this type; the hook alone decides how to react.
                    presenter.onSettingsUpdate()
                }
            }
        }
    }
}
