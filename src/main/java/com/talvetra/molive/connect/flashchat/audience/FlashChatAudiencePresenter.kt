/*
 * Drives the audience side of a flash chat room. bindView fetches room config, online list,
 * settings and link status, storing results in inherited fields and re-posting them through
 * EventCenter. Event subscribers, registered and unregistered as a set, react to countdown, mute,
 * follow, goto and apply events. They read that stored config and settings, and call back into the
 * bound view. A main-thread handler delays the auto-apply alert, and updateConferenceState
 * re-pushes encode parameters only when the current user's size or bitrate changes.
 */
package com.talvetra.molive.connect.flashchat.audience

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.api.ConnectCancelApplyRequest
import com.talvetra.molive.api.ResponseCallback
import com.talvetra.molive.api.beans.AutoApplyAlertBean
import com.talvetra.molive.api.beans.FlashChatLinkStatus
import com.talvetra.molive.api.beans.FlashChatOnlineList
import com.talvetra.molive.api.beans.FlashChatRoomConfig
import com.talvetra.molive.api.beans.FlashChatRoomSetting
import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcherHelper
import com.talvetra.molive.common.encode.EncodeSizeHelper
import com.talvetra.molive.common.mvp.BaseView
import com.talvetra.molive.connect.flashchat.events.FlashChatCountDownEvent
import com.talvetra.molive.connect.flashchat.events.FlashChatFollowEvent
import com.talvetra.molive.connect.flashchat.events.OnFlashChatMuteEvent
import com.talvetra.molive.connect.flashchat.events.FlashChatOnlineUserEvent
import com.talvetra.molive.connect.flashchat.events.FlashChatRoomConfigEvent
import com.talvetra.molive.connect.flashchat.events.FlashChatUserGuideCall
import com.talvetra.molive.connect.flashchat.events.OnFlashChatApplyLinkEvent
import com.talvetra.molive.connect.flashchat.events.OnFlashChatLinkStatusEvent
import com.talvetra.molive.connect.flashchat.events.OnFlashChatPrepareApplyEvent
import com.talvetra.molive.connect.flashchat.events.OnFlashChatSettingsUpdateEvent
import com.talvetra.molive.connect.flashchat.events.OnFlashChatSlaverCloseEvent
import com.talvetra.molive.connect.flashchat.events.OnFlashChatSwitchVideoEvent
import com.talvetra.molive.connect.flashchat.events.OnSwitchLinkTypeEvent
import com.talvetra.molive.connect.flashchat.notice.FlashChatPresenter
import com.talvetra.molive.connect.flashchat.notice.SimpleNoticeCallback
import com.talvetra.molive.connect.guildhall2.utils.isSameEncodeSize
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.LiveEventGotoSubscriber
import com.talvetra.molive.foundation.eventcenter.event.LiveEventGotoEvent
import com.talvetra.molive.foundation.lifecycle.LifeHoldable
import com.talvetra.molive.foundation.innergoto.InnerGoto
import com.talvetra.molive.foundation.innergoto.InnerGotoParser
import com.talvetra.molive.foundation.innergoto.entity.LiveEventApiUrlEntity
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.foundation.util.ToastUtils
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer

/**
 * The container type parameter must be AudienceContainer, which attachView relies on when it
 * casts.
 */
class FlashChatAudiencePresenter(
        val roomId: String?,
        val roomSource: String?,
        private val mLifeHoldable: LifeHoldable)
    : FlashChatPresenter<AudienceContainer>(mLifeHoldable) {
    
    /**
     * Bound to the main looper so the delayed auto-apply alert touches the view on the UI thread.
     */
    private val mainHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Set by updateConferenceState when the first conference entry has a non-empty momoid; a
     * pending auto-apply alert is skipped while it is true.
     */
    private var hasConferenceMember = false
    /**
     * Set when a type 2 prepare-apply arrives, and cleared by detachView, clearAutoApplyPending or
     * a read through shouldKeepActivity.
     */
    private var autoApplyPending = false

    private val countDownSubscriber = CountDownSubscriber(this)

    /**
     * Nested, not inner, so it reaches the presenter only through the reference passed in.
     */
    class CountDownSubscriber(private val presenter: FlashChatAudiencePresenter) : EventSubscriber<FlashChatCountDownEvent>() {
        override fun onEventMainThread(countdown: FlashChatCountDownEvent) {
            // Overseas slaver rooms never show the end countdown, and settings not loaded yet
            // count as not overseas.
            val isOverseas = presenter.roomSetting?.data?.overseaSlaver ?: false

            if (isOverseas)
                return

            // Without a loaded config, or with a value of zero or less, countdown events are
            // ignored.
            val countdownPopSec = presenter.roomConfig?.data?.countdownPopSec ?: return
            if (countdownPopSec <= 0)
                return

            val second = countdown.second
            // With countdownPopSec = 10, second 10 opens the end dialog, seconds 9 to 1 update its
            // countdown and 0 dismisses it; values above 10 or below 0 match no branch.
            when {
                second == countdownPopSec -> {
                    // The dialog callback posts a follow event for sessionId, which
                    // followSubscriber turns into a follow request.
                    presenter.view?.endDialog?.showEndDialog(second, presenter.getLifeHoldable()) {
                        val id = presenter.sessionId
                        if (!TextUtils.isEmpty(id)) {
                            EventCenter.post(FlashChatFollowEvent(id!!))
                        }
                    }
                }

                second in 1 until countdownPopSec -> {
                    presenter.view?.endDialog?.showCountdown(second)
                }

                second == 0 -> {
                    presenter.view?.endDialog?.dismissDialog()
                }
            }
        }
    }

    /**
     * Dismisses the end dialog only when the closed slaver is the signed-in account.
     */
    private val slaverCloseSubscriber = object : EventSubscriber<OnFlashChatSlaverCloseEvent>() {
        override fun onEventMainThread(event: OnFlashChatSlaverCloseEvent) {
            if (event.momoid == AccountManager.getMomoId()) {
                view?.endDialog?.dismissDialog()
            }
        }
    }

    /**
     * Turns a prepare-apply event into an apply-link event sent through the live component
     * dispatcher.
     */
    private val prepareApplySubscriber = object : EventSubscriber<OnFlashChatPrepareApplyEvent>() {
        override fun onEventMainThread(event: OnFlashChatPrepareApplyEvent) {
            // A missing position, or one of zero or less, sends nothing.
            val position = event.position ?: return
            if (position <= 0) {
                return
            }
            // Type 2 marks auto-apply as pending before reading the config source, so a missing
            // audienceApplySrc returns with the flag already set; other types use a fixed source.
            val src = if (event.type != null && event.type == 2) {
                autoApplyPending = true
                roomConfig?.data?.audienceApplySrc ?: return
            } else {
                "flashChatAutoLink"
            }
            val applyEvent = OnFlashChatApplyLinkEvent(position, src)
            CmpDispatcherHelper.getInstanceLive()
                    .sendEvent(applyEvent)
        }
    }

    /**
     * Follows the event's remoteId in this room; a null event is dropped.
     */
    private val followSubscriber = object : EventSubscriber<FlashChatFollowEvent>() {
        override fun onEventMainThread(event: FlashChatFollowEvent?) {
            event ?: return

            requestUserRelationFollow(roomId, event.remoteId, roomSource, null)
        }
    }

    /**
     * Only "follow_star" gotos are handled; the src comes from the parsed goto JSON, falling back
     * to an empty string, and nothing is sent when sessionId is empty.
     */
    private val gotoSubscriber = object : LiveEventGotoSubscriber() {
        override fun onEventMainThread(liveEventGotoEvent: LiveEventGotoEvent?) {
            liveEventGotoEvent ?: return

            if (liveEventGotoEvent.type == "follow_star") {
                val entity = InnerGotoParser.parse(liveEventGotoEvent.gotoJson, LiveEventApiUrlEntity::class.java)

                if (!TextUtils.isEmpty(sessionId)) {
                    requestUserRelationFollow(roomId, sessionId, entity?.src ?: "", null)
                }
            }
        }
    }

    /**
     * Forwards the mute state to the view under the signed-in user's id.
     */
    private val muteSubscriber = object : EventSubscriber<OnFlashChatMuteEvent>() {
        override fun onEventMainThread(event: OnFlashChatMuteEvent) {
            view?.dispatchEvent(AccountManager.getMomoId(), event.state)
        }
    }

    /**
     * Shows the switch dialog; confirming it posts a link type switch to type 1, cancelling does
     * nothing.
     */
    private val switchVideoSubscriber = object : EventSubscriber<OnFlashChatSwitchVideoEvent>() {
        override fun onEventMainThread(event: OnFlashChatSwitchVideoEvent?) {
            view?.showVideoChatSwitchDialog(SwitchLinkTypeAction())
        }
    }

    /**
     * Last applied encode size and push bitrate; (0, 0) and 0 mean nothing applied, so the first
     * call where the user appears always pushes.
     */
    private var encodeSize = Pair(0, 0)
    private var pushVbitRate = 0

    /**
     * Starts the four requests in order; each answers independently and may arrive in any order.
     */
    override fun bindView(view: AudienceContainer) {
        super.bindView(view)

        // room config
        requestRoomConfig(roomId, roomSource, object : ResponseCallback<FlashChatRoomConfig>() {
            override fun onSuccess(data: FlashChatRoomConfig?) {
                super.onSuccess(data)
                data ?: return
                roomConfig = data
                EventCenter.post(FlashChatRoomConfigEvent(data))
                val config = data.data
                // Auto-apply needs autoApply == 1 and phone auth data; otherwise the config is
                // only stored and posted.
                if (config != null && config.autoApply == 1 && config.phoneAuth != null) {
                    if (config.phoneAuth!!.approve) {
                        // A countdown of zero or less counts as none, so the prepare-apply event
                        // is posted at once instead of waiting for an alert.
                        val interval = config.autoApplyCountdown?.takeIf { it > 0 }
                        if (interval != null) {
                            scheduleAutoApply(interval, config.autoApplyAlert)
                        } else {
                            EventCenter.post(OnFlashChatPrepareApplyEvent(1, 1))
                        }
                    } else {
                        // An unverified phone opens the verification goto and shows a toast saying
                        // linking needs phone verification.
                        InnerGoto.execute(config.phoneAuth!!.authGoto, ScreenUtils.getContext())
                        ToastUtils.show("尚未手机号认证，不能连线")
                    }
                }
            }

            override fun onError(ec: Int, em: String?) {
                super.onError(ec, em)
            }
        })

        // online list
        requestOnlineList(roomId, roomSource, FlashChatOnlineCallback())

        // settings
        onSettingsUpdate()

        // link status
        onLinkStatusChanged()
    }

    /**
     * A null alert returns without scheduling anything, so no auto-apply follows in that case.
     */
    private fun scheduleAutoApply(delaySeconds: Int, alert: AutoApplyAlertBean?) {
        alert ?: return
        // Clears any earlier delayed alert so only the latest schedule fires.
        mainHandler.removeCallbacksAndMessages(null)
        // The delay is computed as a Long: 5 seconds becomes 5000 ms without Int overflow.
        mainHandler.postDelayed(object : Runnable {
            override fun run() {
                // Checked when the timer fires, not when it is scheduled, so a conference member
                // who joins during the delay suppresses the alert.
                if (!hasConferenceMember) {
                    view?.showAutoApplyAlert(alert)
                }
            }
        }, delaySeconds * 1000L)
    }

    /**
     * Only guide type 7 has a target, the video view of link window 1; any other type, or a
     * missing view, returns null.
     */
    fun getGuideView(event: FlashChatUserGuideCall): View? {
        when (event.type) {
            7 -> {
                return view?.getLink()?.getWindowView(1)?.getVideoView()
            }
        }
        return null
    }

    /**
     * Must stay paired with unregisterEvents so no subscriber outlives the presenter.
     */
    override fun registerEvents() {
        super.registerEvents()
        switchVideoSubscriber.register()
        prepareApplySubscriber.register()
        slaverCloseSubscriber.register()
        countDownSubscriber.register()
        followSubscriber.register()
        muteSubscriber.register()
        gotoSubscriber.register()
    }

    override fun unregisterEvents() {
        super.unregisterEvents()
        switchVideoSubscriber.unregister()
        countDownSubscriber.unregister()
        prepareApplySubscriber.unregister()
        slaverCloseSubscriber.unregister()
        followSubscriber.unregister()
        muteSubscriber.unregister()
        gotoSubscriber.unregister()
    }

    /**
     * Stores the setting before posting it, so CountDownSubscriber can read overseaSlaver
     * afterwards.
     */
    override fun onSettingsUpdate() {
        requestRoomSetting(roomId, roomSource, object : ResponseCallback<FlashChatRoomSetting>() {
            override fun onSuccess(data: FlashChatRoomSetting?) {
                super.onSuccess(data)
                data ?: return
                roomSetting = data
                EventCenter.post(OnFlashChatSettingsUpdateEvent(data))
            }

            override fun onError(ec: Int, em: String?) {
                super.onError(ec, em)
            }
        })
    }

    /**
     * Re-queries link status; the result reaches listeners only as an event, through
     * LinkStatusCallback.
     */
    override fun onLinkStatusChanged() {
        requestLinkStatus(roomId, LinkStatusCallback())
    }

    /**
     * Posts only the inner payload; a null response or a null payload posts nothing.
     */
    class LinkStatusCallback : ResponseCallback<FlashChatLinkStatus>() {
        override fun onSuccess(data: FlashChatLinkStatus?) {
            super.onSuccess(data)
            data ?: return
            data.data?.let {
                EventCenter.post(OnFlashChatLinkStatusEvent(it))
            }
        }
    }

    /**
     * Like LinkStatusCallback, re-posts a non-null payload as an online user event.
     */
    class FlashChatOnlineCallback : ResponseCallback<FlashChatOnlineList>() {
        override fun onSuccess(data: FlashChatOnlineList?) {
            super.onSuccess(data)
            data ?: return
            data.data?.let {
                EventCenter.post(FlashChatOnlineUserEvent(it))
            }
        }

        override fun onError(ec: Int, em: String?) {
            super.onError(ec, em)
        }
    }

    class SwitchLinkTypeAction : SimpleNoticeCallback() {
        override fun onConfirm() {
            EventCenter.post(OnSwitchLinkTypeEvent(AccountManager.getMomoId(), 1))
        }

        override fun onCancel() {
        }
    }

    /**
     * Exposes the holder passed into the constructor so subscribers and requests share this
     * presenter's lifecycle.
     */
    override fun getLifeHoldable(): LifeHoldable = mLifeHoldable

    fun onResumeHook() {}

    /**
     * Returns early without touching state when player or data is null.
     */
    fun updateConferenceState(player: DecoratePlayer?, data: RoomProfileLink.DataEntity?) {
        player ?: return
        data ?: return
        val list = data.conference_data?.list
        // Looks only at the first conference entry: a list whose first momoid is empty counts as
        // having no member.
        hasConferenceMember = if (list != null && list.size > 0) {
            val momoId = data.conference_data?.list?.get(0)?.momoid ?: ""
            !TextUtils.isEmpty(momoId)
        } else false

        var found = false
        var vbitRate = 0
        // Searches the whole list for the signed-in user; the bitrate comes from that entry's
        // window when it is above 0, otherwise it stays 0.
        data.conference_data?.list?.forEach {
            if (TextUtils.equals(it.momoid, AccountManager.getMomoId())) {
                found = true
                it.window?.takeIf { it.vbitRate > 0 }?.let {
                    vbitRate = it.vbitRate
                }
            }
        }

        // Resets the cache when the user is not in the conference, so rejoining with the same
        // parameters still pushes them.
        if (!found){
            encodeSize = Pair(0,0)
            pushVbitRate = 0
            return
        }

        // A null result leaves the cached values unchanged and applies nothing.
        val newEncodeSize = EncodeSizeHelper.calculate(data, AccountManager.getMomoId())

        newEncodeSize ?: return
        // Skips the push when both bitrate and size match the cache: a cached (720,1280) at 800
        // followed by (720,1280) at 800 does nothing, and 1000 re-pushes.
        if (pushVbitRate == vbitRate && newEncodeSize.isSameEncodeSize(encodeSize)) return
        pushVbitRate = vbitRate
        encodeSize = newEncodeSize
        Logger.d("FTPalAudio_ChangePushParam", "changePushParam curEncodeSize:(${newEncodeSize.first},${newEncodeSize.second}, $pushVbitRate)")

        EncodeSizeHelper.applyToPlayer(player, data, AccountManager.getMomoId(), false)
    }

    /**
     * Casts before binding, so a null view or a view of another type throws.
     */
    override fun attachView(view: BaseView?) {
        bindView(view as AudienceContainer)
    }

    fun onSeiJson(seiJson: String) {
    }

    /**
     * Clears the pending flag and the end dialog, and cancels the delayed alert so it cannot fire
     * after detach, before the base detach runs.
     */
    override fun detachView(retainInstance: Boolean) {
        autoApplyPending = false
        view?.endDialog?.release()
        mainHandler.removeCallbacksAndMessages(null)
        super.detachView(retainInstance)
    }

    // 申请连线后刷新排队状态
    fun requestLink() {
        onLinkStatusChanged()
    }

    // 取消连线申请，并刷新排队状态
    fun cancelLink() {
        // Posts the cancel with no callback and refreshes status right away, without waiting for
        // the cancel reply.
        ConnectCancelApplyRequest(roomId).holdBy(getLifeHoldable()).post(null)
        onLinkStatusChanged()
    }

    fun clearAutoApplyPending() {
        autoApplyPending = false
    }

    /**
     * Read-and-clear: it returns true once after a type 2 prepare-apply, then false until the flag
     * is set again.
     */
    override fun shouldKeepActivity(): Boolean {
        val keep = autoApplyPending
        autoApplyPending = false
        return keep
    }
}
