/*
 * Runs the audience side of a flash-chat live room. It turns room-profile loading, SEI layout
 * changes and link-profile updates into linker lists for the fulltime template, and into
 * flash-chat events on EventDispatcher. onRoomProfileReady creates the presenter and attaches the
 * panel, tip and menu child components, so presenter-backed calls return null before it runs.
 * onTemplateBound registers the wait-window, clicker and link-type observers, plus a link-state
 * observer that posts slaver-close events on disconnect or connect error. The linkers field is
 * shared state: each link-profile merge reads it and then replaces it.
 */
package com.talvetra.molive.connect.flashchat.audience

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.View

import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.api.beans.RoomProfile
import com.talvetra.molive.api.beans.RoomProfile.DataEntity.StarsEntity
import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity.ConferenceItemEntity
import com.talvetra.molive.common.component.common.call.annotation.OnCmpCall
import com.talvetra.molive.common.component.common.call.annotation.OnCmpOrderCall
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcherHelper
import com.talvetra.molive.common.component.common.evet.annotation.OnCmpEvent
import com.talvetra.molive.common.link.LinkMicUtils
import com.talvetra.molive.connect.bean.OnlineMediaPosition
import com.talvetra.molive.connect.common.ConnectWindowHelper
import com.talvetra.molive.connect.common.audience.AudienceLinkConfig
import com.talvetra.molive.connect.common.audience.BaseAudienceLinkComponent
import com.talvetra.molive.connect.common.connect.StatusHolder.Status
import com.talvetra.molive.connect.flashchat.FlashChatSession
import com.talvetra.molive.connect.flashchat.clicker.sdk.FlashChatClicker
import com.talvetra.molive.connect.flashchat.events.FlashChatLinkStateCall
import com.talvetra.molive.connect.flashchat.events.FlashChatUserGuideCall
import com.talvetra.molive.connect.flashchat.events.OnFlashChatApplyCancelEvent
import com.talvetra.molive.connect.flashchat.events.OnFlashChatApplyLinkEvent
import com.talvetra.molive.connect.flashchat.events.OnFlashChatLinkSuccessEvent
import com.talvetra.molive.connect.flashchat.events.OnFlashChatMuteEvent
import com.talvetra.molive.connect.flashchat.events.OnFlashChatSlaverCloseEvent
import com.talvetra.molive.connect.flashchat.link.FlashChatLinkLayoutManager
import com.talvetra.molive.connect.flashchat.link.FlashChatLinkManager
import com.talvetra.molive.connect.flashchat.link.FlashChatOnlineChecker
import com.talvetra.molive.connect.flashchat.menu.FlashChatMenuComponent
import com.talvetra.molive.connect.flashchat.menu.FlashChatMenuView
import com.talvetra.molive.connect.flashchat.panel.FlashChatPanelComponent
import com.talvetra.molive.connect.flashchat.panel.FlashChatPanelView
import com.talvetra.molive.connect.flashchat.tip.FlashChatTipComponent
import com.talvetra.molive.connect.flashchat.util.LinkerHelper
import com.talvetra.molive.connect.flashchat.view.FlashChatLinkerView
import com.talvetra.molive.connect.flashchat.view.FlashChatTipView
import com.talvetra.molive.connect.flashchat.wait.WaitWindowObserver
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventDispatcher
import com.talvetra.molive.foundation.innergoto.InnerGoto
import com.talvetra.molive.foundation.log.LiveLog
import com.talvetra.molive.foundation.permission.PermissionResults
import com.talvetra.molive.foundation.util.StringUtil
import com.talvetra.molive.foundation.util.ToastUtil
import com.talvetra.molive.gui.activities.live.base.ILiveActivity.LiveMode
import com.talvetra.molive.gui.activities.live.bottommenu.cmpevent.OnMinimizeMenuClickOrderCall
import com.talvetra.molive.gui.activities.live.component.common.activity.event.OnActivityPermissionDeniedEvent
import com.talvetra.molive.gui.activities.live.component.common.activity.event.OnActivityPermissionGrantedEvent
import com.talvetra.molive.gui.activities.live.component.common.live.GetVideoRectCall
import com.talvetra.molive.gui.activities.live.component.common.live.call.InterceptUserCardCall
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer
import com.talvetra.molive.livesdk.chain.error.TaskChainException
import com.talvetra.molive.livesdk.layouter.base.checker.OnlineChecker
import com.talvetra.molive.common.link.LinkData
import com.talvetra.molive.livesdk.layouter.data.LinkSeatConverter
import com.talvetra.molive.livesdk.link.BaseLink
import com.talvetra.molive.livesdk.link.SlaverLink
import com.talvetra.molive.livesdk.template.base.ITemplate.Mode
import com.talvetra.molive.livesdk.template.base.ITemplate.Role
import com.talvetra.molive.livesdk.template.fulltime.master.sdk.FulltimeTemplate
import com.talvetra.molive.livesdk.template.observer.core.BaseTemplateObserver
import com.talvetra.molive.livesdk.template.observer.core.SimpleLinkStateObserver
import com.talvetra.molive.media.player.PlayerCallbacks
import com.talvetra.molive.media.sdk.player.MediaSdkPlayer
import com.talvetra.molive.mediasdk.params.MediaSdkParams
import com.talvetra.molive.mediasdk.template.ErrorType
import com.talvetra.molive.mediasdk.template.MediaSdkErrorHandler
import com.talvetra.molive.mediasdk.template.MediaSdkTemplate
import com.talvetra.molive.mediasdk.wrapper.MediaSdkWrapper
import com.talvetra.molive.social.live.component.ftpalaudio.bean.LinkerInfo
import com.talvetra.molive.social.live.component.ftpalaudio.layout.FTPalAudioLayoutManager
import com.talvetra.molive.social.live.component.ftpalaudio.module.ChangeLinkTypeObserver

/**
 * Implements IFlashChatAudienceView and is handed to the presenter in onRoomProfileReady. The two
 * view callbacks below only forward to the clicker, so they do nothing until onTemplateBound has
 * created it.
 */
class FlashChatAudienceComponent2(activity: Activity) :
    BaseAudienceLinkComponent<MediaSdkParams, FulltimeTemplate<MediaSdkParams>, FlashChatAudienceWindow, FlashChatLinkManager, SlaverLink>(
    activity), IFlashChatAudienceView {

    /**
     * Created in onRoomProfileReady. Every use is null-safe, so JSON data, guide-view calls and
     * apply cancels before that point are skipped.
     */
    private var presenter: FlashChatAudiencePresenter? = null

    /**
     * Assigned as a side effect of createAudienceWindow. onRoomProfileReady passes whatever value
     * it holds at that moment to the presenter.
     */
    private var audienceWindow: FlashChatAudienceWindow? = null
    /**
     * Cached lazily in onSeiChanged, and only when the link manager's layout manager is a
     * FlashChatLinkLayoutManager. Once set, it is never replaced.
     */
    private var linkLayout: FlashChatLinkLayoutManager? = null
    private var changeLinkObserver: BaseTemplateObserver<MediaSdkWrapper>? =
        null
    private var linkAdapter: FlashChatPanelComponent? = null

    /**
     * Kept as a field so that the same instance registered in onRoomProfileReady can be removed in
     * onDetachView. Without the field, removal would not match the registered callback.
     */
    private val jsonDataCallback = PlayerCallbacks.JsonDataCallback { json ->
        presenter?.onJsonData(json)
    }

    /**
     * When a link-type change reports that authorization is required, this opens the room config's
     * zmAuth target with the activity. Nothing happens if the presenter, the room config or zmAuth
     * is missing.
     */
    private val zmAuthCallback = object : ChangeLinkTypeObserver.AuthCallback() {
        override fun onAuthRequired(code: Int, message: String?) {
            presenter?.roomConfig?.data?.zmAuth?.let {
                InnerGoto.execute(it, activity)
            }
        }
    }

    /**
     * Taken from the first conference entry, but only when that entry's momoid is non-empty.
     * Otherwise the previous value is kept.
     */
    private var agoraMomoid: String = ""

    /**
     * Holds the result of the last mergeLinkers callback. It is fed back into the next merge as
     * the previous state.
     */
    private var linkers = emptyList<LinkerInfo>()

    /**
     * Returns a new PlayerOnlineLink on each call. createLayoutManager also calls this, so the
     * adapter and the layout manager are separate instances.
     */
    override fun createLinkAdapter() = PlayerOnlineLink(activity as Context)

    /**
     * Delegates to createAudienceWindow, which also stores the window in audienceWindow.
     */
    override fun createWindowHelper(view: WindowContainerView?): ConnectWindowHelper {
        return createAudienceWindow(view)
    }

    override fun onRoomProfileLoaded(entity: RoomProfile.DataEntity) {
        super.onRoomProfileLoaded(entity)
        initLinkState()
        // Any positive is_mystery opens flash chat; for example, 0 gives false and 3 gives true. A
        // null avatar or nick is stored as an empty string.
        val flag = entity.is_mystery > 0
        FlashChatSession.setFlashChatOpen(flag)
        FlashChatSession.setPendingGoto(entity.mystery_avatar ?: "")
        FlashChatSession.setDefaultName(entity.mystery_nick ?: "")
    }

    override fun onRoomProfileReady(entity: RoomProfile.DataEntity, player: DecoratePlayer?) {
        super.onRoomProfileReady(entity, player)
        // Runs before anything else here uses the link manager: the role is set and the player's
        // video views are copied before the child components and the presenter exist.
        prepareLink()
        FlashChatSession.setRole(Role.Slaver)
        syncVideoMapToLinks()
        // The three child components are attached only when holder is non-null. Inside run, holder
        // is the receiver passed to each view.
        holder?.run {
            linkAdapter = FlashChatPanelComponent(
                activity as Activity,
                entity,
                FlashChatPanelView(activity as Context, this)
            ).apply {
                // Qualified because inside apply, a bare this is the panel component. The
                // qualifier attaches the panel to this component, not to itself.
                this@FlashChatAudienceComponent2.attachChild(this)
            }
            attachChild(
                FlashChatTipComponent(
                    activity as Activity,
                    FlashChatTipView(activity as Context, false, this)
                )
            )
            attachChild(
                FlashChatMenuComponent(
                    activity as Activity, false,
                    FlashChatMenuView(activity as Context, this, entity)
                )
            )
        }
        presenter = FlashChatAudiencePresenter(entity.roomid, liveActivity?.liveData?.src, this)
        // Only the first star is used. It is skipped when the list is null, empty, or starts with
        // a null entry.
        if (!entity.stars.isNullOrEmpty() && entity.stars[0] != null) {
            presenter?.setStarId((entity.stars[0] as StarsEntity).starid)
        }
        presenter?.setAudienceWindow(audienceWindow)
        // Registered here and removed in onDetachView.
        this.player?.addJsonDataCallback(jsonDataCallback)
    }

    /**
     * Pushes the new seat converter to the flash-chat layout manager and rebuilds the linkers from
     * the SEI user map. When profileLink is null, updateLinkers receives null.
     */
    override fun onSeiChanged(position: OnlineMediaPosition, layout: LinkSeatConverter, playerStep: Int) {
        super.onSeiChanged(position, layout, playerStep)
        LiveLog.d("FlashChat_LinkerData","onSeiChanged: $position , \n$layout, \nuserEncryptIdSet:$encryptIdSet, \nuserIndexMap:$indexMap, \nuserSeiMap:$seiUserMap .")
        val layoutManager = linkManager?.layoutManager
        if (linkLayout == null && layoutManager is FlashChatLinkLayoutManager) {
            linkLayout = layoutManager
        }
        linkLayout?.setSeatConverter(layout)


        val profileLink = profileLink
        val linkers = when (profileLink) {
            null -> null
            else -> LinkerHelper.buildLinkersFromSei(profileLink, seiUserMap)
        }
        template?.updateLinkers(linkers)
    }

    /**
     * Treats the first conference entry as the online slaver and appends the mc entries after the
     * list entries. It then updates the local linker's mute state and merges everything into the
     * linker list.
     */
    override fun onLinkProfileUpdated(entity: RoomProfileLink.DataEntity) {
        super.onLinkProfileUpdated(entity)
        val waitingLinkers = mutableListOf<ConferenceItemEntity>() // 在线的连麦用户列表
        var slaver: ConferenceItemEntity? = null // 在线的slaver
        var slaverMomoid = "" // 在线的slaver momoid
        entity.conference_data?.list?.let {
            waitingLinkers.addAll(it)
            if (it.size > 0) {
                if (it[0].momoid.isNotEmpty()) {
                    agoraMomoid = it[0].agora_momoid
                }
                slaverMomoid = it[0].momoid
                slaver = it[0]
            }
        }
        // The close or success event is posted before the mc entries are added. For example, an
        // empty list with two mc entries posts a close event with an empty momoid, then ends with
        // both mc entries waiting.
        if (TextUtils.isEmpty(slaverMomoid)) {
            EventDispatcher.post(OnFlashChatSlaverCloseEvent(""))
        } else {
            EventDispatcher.post(OnFlashChatLinkSuccessEvent(slaverMomoid))
        }
        entity.conference_data?.mc?.let {
            for (linker in it) {
                // Every mc entry is marked with link type 1 before being appended. For example,
                // list [A] and mc [B] yields waitingLinkers [A, B], with B's link type set to 1.
                linker.setLinkType(1)
            }
            waitingLinkers.addAll(it)
        }
        // Only the current account's linker is used. Link type 2 mutes the media wrapper, and the
        // mute event carries 1 when the mic is off and 0 otherwise.
        LinkerHelper.findLinker(entity, AccountManager.getMomoId())?.let {
            template?.mediaWrapper?.setMute(it.linkType == 2)
            EventDispatcher.post(OnFlashChatMuteEvent(if (!LinkMicUtils.isMicOn(it)) 1 else 0))
        }
        presenter?.updateLink(player, entity)
        LiveLog.d("FlashChat_LinkerData","updateLink:   slaver:$slaver")
        // While the player is online, an empty map replaces the SEI user map, so only profile data
        // feeds the merge. The callback both stores and pushes the merged result.
        LinkerHelper.mergeLinkers(
            if (player?.isOnline == true) mapOf() else seiUserMap,
            waitingLinkers, linkers, linkManager,
            template?.seatLayouter
        ) {
            linkers = it
            template?.updateLinkers(it)
        }
    }

    /**
     * Forwarded to the clicker, which exists only after onTemplateBound has run with a status
     * holder.
     */
    override fun onFlashChatEvent(momoId: String, isMe: Int) {
        clicker?.handleFlashChatEvent(momoId, isMe)
    }

    override fun onStatusChanged(status: Int) {
        clicker?.handleStatusChange(status)
    }

    /**
     * The session is reset and the template disconnected before super.onDetachView. The JSON
     * callback is removed and the presenter detached afterwards.
     */
    override fun onDetachView() {
        FlashChatSession.reset()
        template?.disconnect(false, false)
        liveActivity?.liveData?.profile?.simpleShield?.clear()
        super.onDetachView()
        player?.removeJsonDataCallback(jsonDataCallback)
        presenter?.detachView(false)
    }

    @OnCmpOrderCall
    fun getAudienceLinkView(call: FlashChatUserGuideCall): View? {
        return presenter?.getGuideView(call)
    }

    @OnCmpCall
    fun getLinkerConnectType(call: FlashChatLinkStateCall): Int {
        // Returns -1 when there is no link manager, or when no link view is found for the momoId.
        return (linkManager?.findLinkView(call.momoId) as FlashChatLinkerView?)?.connectType ?: -1
    }

    @OnCmpCall
    fun getVideoRect(call: GetVideoRectCall): Rect {
        // The player rect is read only from an FTPalAudioLayoutManager; any other type, or no
        // link manager, yields an empty rect.
        return (linkManager?.layoutManager as? FTPalAudioLayoutManager)?.playerRect ?: Rect()
    }

    @OnCmpCall
    fun interceptUserCard(call: InterceptUserCardCall): Boolean {
        // Answers false for every call.
        return false
    }

    override fun createLinkConfig(): AudienceLinkConfig {
        return AudienceLinkConfig(
            LiveMode.FlashChat, Mode.Fulltime, 159,
            44
        )
    }

    /**
     * Delegates to createLinkAdapter, so the seat-layout switch depends on whether the player is
     * online.
     */
    override fun createLayoutManager() = createLinkAdapter()

    override fun createTemplateProxy(): MediaSdkTemplate<MediaSdkParams> {
        return createFulltimeTemplate()
    }

    /**
     * createClicker yields null when the template has no status holder, and the list passes that
     * value to addObserver as is. The clicker is also stored in the clicker field as a side
     * effect.
     */
    override fun onTemplateBound(base: FulltimeTemplate<MediaSdkParams>?) {
        changeLinkObserver = createChangeLinkObserver()
        val observers = listOf(
            createWaitWindowObserver(),
            createClicker(),
            changeLinkObserver
        )
        for (observer in observers) {
            template?.addObserver(observer)
        }
        template?.addLinkObserver(object : SimpleLinkStateObserver<LinkData>() {
            override fun onDisconnected(linkType: Int) {
                super.onDisconnected(linkType)
                // This local list shadows the field, so the linkers field keeps its last merged
                // value after a disconnect. A null profileLink sends null to updateLinkers.
                val linkers = profileLink?.let {
                    LinkerHelper.buildLinkersAfterClose(it)
                }
                EventDispatcher.post(
                    OnFlashChatSlaverCloseEvent(
                        AccountManager.getMomoId()
                    )
                )
                template?.updateLinkers(linkers)
            }

            override fun onUserJoined(aid: String) {
                super.onUserJoined(aid)
                if (!TextUtils.isEmpty(aid)) {
                    // Mutes only when the joined id equals the player's link user id. Empty ids
                    // are ignored.
                    if (player?.playerInfo?.linkUserId == aid) {
                        template?.mediaWrapper?.setMute(true) // 同意连麦默认静音
                    }
                }
            }

            override fun onVideoFormatChanged(isLoadH264: Boolean) {
                // Only calls the superclass; no flash-chat handling is added.
                super.onVideoFormatChanged(isLoadH264)
            }

            override fun onConnectError(isReconnect: Boolean, errorCode: Int) {
                super.onConnectError(isReconnect, errorCode)

                // A connect error posts the same slaver-close event as a disconnect, using the
                // current account's momoid.
                EventDispatcher.post(
                    OnFlashChatSlaverCloseEvent(
                        AccountManager.getMomoId()
                    )
                )
                // 异常断流，关闭内容更新服务
                clicker?.updateService?.stop()
            }
        })
    }

    override fun isPlayerOffline(): Boolean {
        // Reports offline both when the player is missing and when it is not online.
        return player?.isOnline != true
    }

    override fun onDetachComponent() {
        releaseResources()
        super.onDetachComponent()
    }

    @OnCmpEvent
    fun onApplyLink(event: OnFlashChatApplyLinkEvent) {
        val holder = template?.statusHolder
        // applyLink is called only in Normal status. An empty src falls back to
        // "flashChatAutoLink", and a null applyType becomes -1.
        if (holder?.status == Status.Normal) {
            template?.applyLink(if (StringUtil.isEmpty(event.src)) "flashChatAutoLink" else event.src, event.applyType ?: -1, false)
        }
        if (holder?.status == Status.Apply) {
            ToastUtil.show("已经申请连麦")
        }
    }

    @OnCmpEvent
    fun onPermissionDenied(event: OnActivityPermissionDeniedEvent) {
        // Only request code 10005 is handled. A denial is reported to the media SDK permission
        // callback, then the presenter's apply is cancelled, then a cancel event is sent.
        when (event.requestCode) {
            10005 -> {
                mediaSdk.permissionCallback?.onResult(PermissionResults.denied())
                presenter?.cancelApply()
                CmpDispatcherHelper.getInstanceLive().sendEvent(OnFlashChatApplyCancelEvent())
            }
        }
    }

    @OnCmpEvent
    fun onPermissionGranted(event: OnActivityPermissionGrantedEvent) {
        // Only request code 10005 is forwarded to the template; other codes are ignored.
        when (event.requestCode) {
            10005 -> {
                template?.handlePermissionGranted(event.requestCode)
            }
        }
    }

    /**
     * Answers true only while the player is online, and null otherwise, at priority 2.
     */
    @OnCmpOrderCall(priority = 2L)
    fun onMinimizeMenuClick(event: OnMinimizeMenuClickOrderCall): Boolean? {
        return if(player?.isOnline == true) true else null
    }

    /**
     * Copies each entry of the media SDK player's videoMap into the link manager's videoViewMap,
     * overwriting entries with the same key. Nothing is copied when the raw player is not a
     * MediaSdkPlayer or there is no link manager.
     */
    private fun syncVideoMapToLinks() {
        (player?.rawPlayer as? MediaSdkPlayer)?.let { controller ->
            if (controller.videoMap.isNotEmpty()) {
                for (key in controller.videoMap.keys) {
                    linkManager?.videoViewMap?.set(key, controller.videoMap[key])
                }
            }
        }
    }

    fun createFulltimeTemplate() =
        FulltimeTemplate<MediaSdkParams>(mediaSdk).apply {
            // For every error type: an active link is stopped, the status is reset to Normal, and
            // true is returned.
            setErrorHandler(object : MediaSdkErrorHandler<MediaSdkParams>() {
                override fun onError(
                    mediaSdkTemplate: MediaSdkTemplate<MediaSdkParams>,
                    errorType: ErrorType, e: TaskChainException?
                ): Boolean {
                    this@FlashChatAudienceComponent2.currentMediaWrapper?.takeIf { it.isLinking() }?.let {
                        this@FlashChatAudienceComponent2.stopLink()
                    }
                    this@FlashChatAudienceComponent2.template?.statusHolder?.status = Status.Normal
                    return true
                }

            })
        }

    /**
     * The UDP session is read through a lambda each time it is needed. The slaver link and media
     * wrapper are captured once, when the observer is built in onTemplateBound.
     */
    private fun createChangeLinkObserver(): BaseTemplateObserver<MediaSdkWrapper> = ChangeLinkTypeObserver(
        { template?.mediaWrapper?.udpSession },
        template?.slaverLink,
        template?.mediaWrapper,
        activity as Activity,
        "/social/flashChat/changeLinkType",
        zmAuthCallback,
        false
    )

    /**
     * Stores the new window in audienceWindow so that onRoomProfileReady can hand it to the
     * presenter.
     */
    fun createAudienceWindow(playerLayer: WindowContainerView?): FlashChatAudienceWindow {
       return FlashChatAudienceWindow(holder, linkManager, this).apply { audienceWindow = this  }
    }

    /**
     * Returns null without creating a clicker when the template or its status holder is missing.
     */
    private fun createClicker(): FlashChatClicker? {
        return when(val holder = template?.statusHolder) {
            null -> null
            else -> FlashChatClicker(holder).apply { clicker = this }
        }
    }

    /**
     * Set by createClicker. It receives view callbacks, and its update service is stopped on
     * connect errors.
     */
    private var clicker: FlashChatClicker? = null

    /**
     * Shared by the fulltime template and by the permission-denied handler, which reports through
     * its permissionCallback.
     */
    private val mediaSdk = MediaSdkParams()

    override fun createSlaverLinkBase(): BaseLink = createSlaverLink()

    override fun createSlaverLink(): SlaverLink {
        return SlaverLink(liveActivity).apply {
            setRole(Role.Slaver)
            // Each setter builds a fresh AudienceLinkConfig, so screen ratio and orientation come
            // from the values in createLinkConfig.
            setScreenRatio(createLinkConfig().screenRatio)
            setScreenOrientation(createLinkConfig().screenOrientation)
            thinLine()
            fillMode = false
        }
    }

    /**
     * Captures the holder's wait-window view at creation time; it is null if holder is null then.
     */
    private fun createWaitWindowObserver() =
        WaitWindowObserver<MediaSdkWrapper>(holder?.waitWindowView)

    override fun createOnlineChecker(): OnlineChecker<SlaverLink> {
        return object : FlashChatOnlineChecker() {
            /**
             * Reports online only when a player exists and is online.
             */
            override fun isOnline(): Boolean = player?.isOnline == true
        }
    }

    private fun releaseResources() {
    }

    inner class PlayerOnlineLink(context: Context) :
        FlashChatLinkManager(context) {
        /**
         * Seat layout is enabled only while the player is online. It is false when there is no
         * player.
         */
        override fun isSeatLayoutEnabled() = player?.isOnline ?: false
    }
}
