/*
 * Runs the audience side of a flash chat live room. It supplies flash chat layouts and templates
 * to the base audience component. When a room profile arrives together with a player, it builds a
 * FlashChatAudiencePresenter, attaches the online, status, guide and panel child components, and
 * registers observers for the wait window, clicks and link-type switching. Link profile updates
 * and SEI position changes then pass through here into the linker list given to the base presenter
 * and the link layouter. Shared flash chat values live in FlashChatState, which is filled from the
 * room profile and reset on detach.
 */
package com.talvetra.molive.connect.flashchat.audience

import android.graphics.Rect
import android.text.TextUtils
import android.view.View

import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.api.beans.RoomProfile
import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.common.component.common.call.annotation.OnCmpCall
import com.talvetra.molive.common.component.common.call.annotation.OnCmpOrderCall
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcherHelper
import com.talvetra.molive.common.component.common.evet.annotation.OnCmpEvent
import com.talvetra.molive.common.encode.EncodeSizeHelper
import com.talvetra.molive.connect.bean.OnlineMediaPosition
import com.talvetra.molive.connect.common.audience.AudienceConfig
import com.talvetra.molive.connect.common.audience.BaseAudienceComponent
import com.talvetra.molive.connect.common.connect.StatusHolder
import com.talvetra.molive.connect.flashchat.FlashChatState
import com.talvetra.molive.connect.flashchat.c.GuideComponent
import com.talvetra.molive.connect.flashchat.c.UserGuidePresenter
import com.talvetra.molive.connect.flashchat.clicker.window.ConnectClicker
import com.talvetra.molive.connect.flashchat.events.FlashChatLinkStateCall
import com.talvetra.molive.connect.flashchat.events.FlashChatUserGuideCall
import com.talvetra.molive.connect.flashchat.events.OnFlashChatApplyCancelEvent
import com.talvetra.molive.connect.flashchat.events.OnFlashChatApplyLinkEvent
import com.talvetra.molive.connect.flashchat.events.OnFlashChatLinkSuccessEvent
import com.talvetra.molive.connect.flashchat.events.OnFlashChatMuteEvent
import com.talvetra.molive.connect.flashchat.events.OnFlashChatSlaverCloseEvent
import com.talvetra.molive.connect.flashchat.link.FlashChatSeatLayouter
import com.talvetra.molive.connect.flashchat.link.BaseLinkLayouter
import com.talvetra.molive.connect.flashchat.link.MediaLinkLayouter
import com.talvetra.molive.connect.flashchat.notice.ConnectWaitVisibilityObserver
import com.talvetra.molive.connect.flashchat.online.FlashChatOnlineComponent
import com.talvetra.molive.connect.flashchat.online.FlashChatOnlineViewImpl
import com.talvetra.molive.connect.flashchat.panel.FlashChatPanelComponent
import com.talvetra.molive.connect.flashchat.panel.FlashChatPanelViewImpl
import com.talvetra.molive.connect.flashchat.component.FlashChatStatusComponent
import com.talvetra.molive.connect.flashchat.util.*
import com.talvetra.molive.connect.flashchat.view.FlashChatVideoView
import com.talvetra.molive.connect.flashchat.view.FlashChatApplyLinkView
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter
import com.talvetra.molive.foundation.innergoto.InnerGoto
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.foundation.permission.PermissionUtil
import com.talvetra.kotlin.extern.StringUtils
import com.talvetra.molive.foundation.util.ToastUtils
import com.talvetra.molive.gui.activities.live.base.ILiveActivity.LiveMode
import com.talvetra.molive.gui.activities.live.bottommenu.cmpevent.OnMinimizeMenuClickOrderCall
import com.talvetra.molive.gui.activities.live.component.common.activity.event.OnActivityPermissionDeniedEvent
import com.talvetra.molive.gui.activities.live.component.common.activity.event.OnActivityPermissionGrantedEvent
import com.talvetra.molive.gui.activities.live.component.common.live.GetVideoRectCall
import com.talvetra.molive.gui.activities.live.component.common.live.call.InterceptUserCardCall
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer
import com.talvetra.molive.livesdk.base.TemplateFactory
import com.talvetra.molive.livesdk.layouter.data.WindowData
import com.talvetra.molive.livesdk.layouter.core.BaseLayouterAdapter
import com.talvetra.molive.livesdk.layouter.data.LinkSeatConverter
import com.talvetra.molive.connect.bean.OnlineMediaPosition.HasBean
import com.talvetra.molive.livesdk.publisher.link.player.LinkPlayer
import com.talvetra.molive.livesdk.template.LiveTemplate
import com.talvetra.molive.livesdk.template.base.ITemplate.Mode
import com.talvetra.molive.livesdk.template.base.ITemplate.Role
import com.talvetra.molive.livesdk.template.observer.base.ListObserver
import com.talvetra.molive.livesdk.template.observer.base.ObserverProvider
import com.talvetra.molive.media.player.JsonDataPlayer
import com.talvetra.molive.media.player.udp.base.UdpPlayer
import com.talvetra.molive.media.sdk.player.RtcBroadcaster
import com.talvetra.molive.social.live.component.ftpalaudio.base.FTPalAudioTemplate
import com.talvetra.molive.social.live.component.ftpalaudio.data.FtpAlAudioWindowData
import com.talvetra.molive.connect.flashchat.events.OnSwitchLinkTypeEvent
import com.talvetra.molive.social.live.component.ftpalaudio.layout.FTPalAudioLayoutManager
import com.talvetra.molive.social.live.component.common.linktype.LinkTypeObserver
import com.talvetra.molive.social.live.component.ftpalaudio.module.SwitchLinkTypeObserver

class FlashChatAudienceComponent :
    BaseAudienceComponent<FTPalAudioTemplate, AudienceContainer, BaseLinkLayouter>(),
    FlashChatAudienceContract {

    /**
     * Created only in onRoomProfileWithPlayer. Until then every call made through it is skipped by
     * the safe calls.
     */
    private var flashChatController: FlashChatAudiencePresenter? = null//房间相关数据获取
    /**
     * Holds the last list produced by updateLinkers. It is passed back as the previous list on the
     * next link profile update.
     */
    private var linkers: List<FtpAlAudioWindowData> = emptyList()
    /**
     * Set in onRoomProfileWithPlayer only when holder is non-null.
     */
    private var slaverComponent: FlashChatOnlineComponent? = null
    private var windowPresenter: AudienceContainer? = null
    /**
     * Cached on the first onSeiChanged where the window group is a FlashChatSeatLayouter. After
     * that it is not replaced.
     */
    private var linkPresenter: FlashChatSeatLayouter? = null


    /**
     * Created in onRoomProfileWithPlayer. sendSwitchLinkType acts on it only if it is also a
     * LinkTypeObserver.
     */
    private var linkTypeObserver: ObserverProvider<LinkPlayer>? = null//切换连麦方式 观察者

    /**
     * Overwritten from the first conference entry whenever that entry's momoid is non-empty.
     */
    private var agoraMomoid = ""
    private var clickerController: ConnectClicker? = null//控制所有点击事件
    //连麦方式
    private fun createLinkTypeObserver(): ObserverProvider<LinkPlayer> {
        // The lambda looks up the UdpPlayer each time it is invoked, not once. The safe cast
        // yields null when the live player is not a UdpPlayer. Auth failures are routed to
        // zmAuthListener.
        return SwitchLinkTypeObserver(
            {
                presenter?.getLinkPlayer()?.getLivePlayer() as? UdpPlayer
            },
            presenter?.getTemplateHost(),
            presenter?.getLinkPlayer(),
            activity,
            "/social/flashChat/changeLinkType", zmAuthListener, false
        )
    }

    //点击事件监听者
    private fun createClicker(): ConnectClicker? {
        // A clicker is built only when both the status holder and the link player exist. Otherwise
        // null is returned and clickerController keeps whatever value it had before.
        var clicker: ConnectClicker? = null
        presenter?.getStatusHolder()?.let { statusHolder ->
            presenter?.getLinkPlayer()?.let { linkPlayer ->
                clicker = ConnectClicker(
                    linkPlayer,
                    statusHolder
                )
                clickerController = clicker
            }
        }
        return clicker
    }

    private fun createWaitWindowObserver(): ConnectWaitVisibilityObserver<LinkPlayer> {
        // Wraps the holder's wait window view, which is null when holder is null.
        return ConnectWaitVisibilityObserver(holder?.waitWindowView)
    }

    override fun bindTemplateFactory(templateFactory: TemplateFactory) {
        super.bindTemplateFactory(templateFactory)
        // shouldFixOutParent is evaluated on each query from the player's current online state. A
        // null player counts as not online.
        templateFactory.setLayoutProvider(object : MediaLinkLayouter() {
            override fun shouldFixOutParent() = player?.isOnline ?: false
        })
    }

    override fun onFlashChatEvent(link: String, pos: Int) {
        // Does nothing until createClicker has succeeded and set clickerController.
        clickerController?.setMuteState(link, pos)
    }

    override fun onStatusChanged(now: Int) {
        clickerController?.refreshItem(now)
    }

    //用户引导View
    @OnCmpOrderCall
    fun getAudienceLinkView(call: FlashChatUserGuideCall): View? {
        // Returns null while flashChatController has not been created yet.
        return flashChatController?.getGuideView(call)
    }

    //连麦布局
    override fun createLinkView(): BaseLinkLayouter {
        return PlayerLink(
            this,
            activity
        )
    }

    //连麦 window 定义
    override fun createWindowPresenter(view: WindowContainerView?): AudienceContainer {
        // Ignores the view argument and builds the container from holder and linkLayouter. The
        // result is kept in windowPresenter so that onRoomProfileWithPlayer can bind it to
        // flashChatController.
        val audienceWindow = AudienceContainer(
            holder, linkLayouter, this
        )
        windowPresenter = audienceWindow
        return audienceWindow
    }

    override fun createLiveLayout(): AudienceConfig = AudienceConfig(LiveMode.FlashChat, Mode.Fulltime, 159, 44)

    /**
     * Each call constructs a new FTPalAudioTemplate through createTemplateView. Nothing is cached.
     */
    fun getTemplate(): LiveTemplate = createTemplateView()

    override fun createTemplateView() = FTPalAudioTemplate(true, LiveMode.FlashChat)

    /**
     * The layouter adapter is a fresh PlayerLink from createLinkView.
     */
    override fun createLinkLayouter(): BaseLayouterAdapter<*, *> = createLinkView()

    fun isPlayerOffline(): Boolean {
        // A null player or a null online flag both count as offline.
        return player?.isOnline != true
    }

    @OnCmpCall
    fun getLinkerConnectType(call: FlashChatLinkStateCall): Int {
        // Looks up the window by the call's momoid. The result is -1 when there is no layouter or
        // no matching window.
        return (linkLayouter?.findWindow(call.momoid) as FlashChatVideoView?)?.getLinkType() ?: -1
    }

    //申请连麦事件
    @OnCmpEvent
    fun onApplyLink(event: OnFlashChatApplyLinkEvent) {
        // The status is read once here and compared twice. In Normal, applyLink is issued at once,
        // and requestLink runs only when checkPermission invokes its callback. In Apply, a toast
        // says the link was already requested. Any other status does nothing.
        val statusHolder = presenter?.getStatusHolder()
        if (statusHolder?.getStatus() == StatusHolder.Status.Normal) {
            presenter?.checkPermission {
                flashChatController?.requestLink()
            }
            // Example: an empty or null src becomes "flashChatAutoLink". A missing position
            // becomes -1.
            val linkType = if (StringUtils.isEmpty(event.src)) "flashChatAutoLink" else event.src
            presenter?.applyLink(linkType, event.position ?: -1)
        }
        if (statusHolder?.getStatus() == StatusHolder.Status.Apply) {
            ToastUtils.show("已经申请连麦")
        }
    }

    @OnCmpEvent
    fun onPermissionDenied(event: OnActivityPermissionDeniedEvent) {
        // Only request code 10005 is handled. A denial shows the denied-tips dialog, cancels the
        // pending link request, and broadcasts OnFlashChatApplyCancelEvent.
        if (10005 == event.requestCode) {
            presenter?.getPermissionManager()?.showDeniedDialog(PermissionUtil.getDeniedTips())
            flashChatController?.cancelLink()
            CmpDispatcherHelper.getInstanceLive()
                .sendEvent(OnFlashChatApplyCancelEvent())
        }
    }

    @OnCmpEvent
    fun onPermissionGranted(event: OnActivityPermissionGrantedEvent) {
        // Grants for request code 10005 are passed back to the presenter with that code. Other
        // codes are ignored.
        if (10005 == event.requestCode) {
            presenter?.handlePermissionGranted(event.requestCode)
        }
    }

    //房间资料
    override fun onLinkUpdated(roomProfileData: RoomProfile.DataEntity) {
        // Runs after the base update and resetLinkState. The room is open when is_mystery is above
        // zero. Null avatar or nick values are stored as empty strings.
        super.onLinkUpdated(roomProfileData)
        resetLinkState()
        FlashChatState.flashChatOpen = roomProfileData.is_mystery > 0
        FlashChatState.pendingGoto = roomProfileData.mystery_avatar ?: ""
        FlashChatState.defaultName = roomProfileData.mystery_nick ?: ""
    }

    override fun onRoomProfileWithPlayer(roomProfileData: RoomProfile.DataEntity, decoratePlayer: DecoratePlayer?) {
        super.onRoomProfileWithPlayer(roomProfileData, decoratePlayer)
        // The role is set before the child components and observers below are created.
        FlashChatState.role = Role.Slaver

        // Copies any video entries the RTC broadcaster already has into the layouter's active map
        // before observers start reporting.
        syncVideoMap()
        // Child components are attached only when holder exists. The presenter and observers below
        // are still set up without it.
        holder?.let { holderCheck ->
            val onlineComponent =
                FlashChatOnlineComponent(
                    activity,
                    roomProfileData,
                    FlashChatOnlineViewImpl(activity, holderCheck)
                )
            slaverComponent = onlineComponent
            attachChild(onlineComponent)
            attachChild(FlashChatStatusComponent(activity, FlashChatApplyLinkView(activity, false, holderCheck)))
            attachChild(GuideComponent(activity, false, UserGuidePresenter(activity, holderCheck, roomProfileData)))
            attachChild(
                FlashChatPanelComponent(
                    activity,
                    false,
                    FlashChatPanelViewImpl(activity, holderCheck, roomProfileData)
                )
            )
        }

        val roomId = roomProfileData.roomid
        val liveId = liveActivity?.liveData?.src
        flashChatController =
            FlashChatAudiencePresenter(
                roomId,
                liveId,
                this
            )
        // The session id comes from the first star, and only when the list is non-empty and that
        // first element is non-null.
        val stars = roomProfileData.stars
        if (stars != null && stars.isNotEmpty() && stars[0] != null) {
            flashChatController?.setSessionId(stars[0].starid)
        }
        // Binds the window container only if createWindowPresenter has already run.
        windowPresenter?.let { flashChatController?.bindView(it) }

        createLinkTypeObserver().let {
            linkTypeObserver = it
        }
        // Registered in order: wait window, clicker, link type. A null clicker or observer is
        // passed to addObserver as is.
        listOf(createWaitWindowObserver(), createClicker(), linkTypeObserver).forEach {
            presenter?.addObserver(it)
        }

        presenter?.addLinkObserver(object : ListObserver<WindowData>() {
            //清空
            override fun onConnectionChanged(connected: Boolean, type: Int) {
                super.onConnectionChanged(connected, type)
                // On any connection change, the remaining offline linkers are taken from
                // linkEntity, or null when there is no entity. A slaver close event is posted with
                // the user's own id, and the result is handed to setLinkers.
                val entity = linkEntity
                //过滤 flashchat 信息
                val linkerData = if (entity != null) entity.getFlashChatSelfOfflineLinkers() else null
                EventCenter.post(OnFlashChatSlaverCloseEvent(AccountManager.getMomoId()))
                presenter?.setLinkers(linkerData)
            }

            override fun onUserJoined(user: String) {
                super.onUserJoined(user)
                if (!TextUtils.isEmpty(user)) {
                    val myComplete = player?.playerInfo?.linkUser
                    // When the joined user matches the player's own linkUser, the link player is
                    // switched to voice only.
                    if (myComplete == user) {
                        presenter?.getLinkPlayer()?.setVoiceOnly(true)
                    }
                }
            }

            override fun onPublishStart(isPlaying: Int) {
                super.onPublishStart(isPlaying)
            }

            // A failed join posts the same slaver close event as a disconnect and dismisses any
            // open click popup.
            override fun onJoinFailed(show: String) {
                super.onJoinFailed(show)
                EventCenter.post(OnFlashChatSlaverCloseEvent(AccountManager.getMomoId()))
                clickerController?.getClickHandler()?.dismissPopDialog()
            }
        })

        // Registered after the presenter is built and removed in onDetach. Each JSON string is
        // forwarded to onSeiJson.
        player?.addJsonDataCallback(jsonCallback)
    }

    private val zmAuthListener = object : SwitchLinkTypeObserver.AuthCallback {
        override fun onAuthRequired(errorCode: Int, url: String?) {
            // The error code and url are not used. The zmAuth link from the room config is opened
            // when present, and nothing happens otherwise.
            val link = flashChatController?.getRoomConfig()?.data?.zmAuth
            link?.let {
                InnerGoto.execute(link, activity)
            }
        }
    }

    private val jsonCallback: JsonDataPlayer.PlayerCallback = object : JsonDataPlayer.PlayerCallback {
        override fun onCallback(json: String) {
            flashChatController?.onSeiJson(json)
        }
    }

    //连麦数据更新
    override fun onLinkProfileUpdated(profileLink: RoomProfileLink.DataEntity) {
        super.onLinkProfileUpdated(profileLink)

        // mcList gets the conference list entries first and the mc entries after them.
        val mcList = ArrayList<RoomProfileLink.DataEntity.ConferenceItemEntity>()
        var slaverMomoId = ""
        var slaver: RoomProfileLink.DataEntity.ConferenceItemEntity? =
            null
        // Example: list [A with momoid "u1", B] gives slaverMomoId "u1", slaver A and mcList [A,
        // B]. An empty or missing list leaves slaverMomoId empty, so a close event with "" is
        // posted.
        if (profileLink.conference_data != null) {
            profileLink.conference_data!!.list?.let {
                mcList.addAll(it)
                if (it.size > 0) {
                    if (it[0].momoid.isNotEmpty()) {
                        agoraMomoid = it[0].agora_momoid
                    }
                    slaverMomoId = it[0].momoid
                    slaver = it[0]
                }
            }
        }


        if (TextUtils.isEmpty(slaverMomoId)) {
            EventCenter.post(OnFlashChatSlaverCloseEvent(""))
        } else {
            EventCenter.post(OnFlashChatLinkSuccessEvent(slaverMomoId))
        }

        //处理 MC
        if (profileLink.conference_data != null) {
            // Each mc entry has its linkType set to 1 in place before it is appended.
            profileLink.conference_data!!.mc?.let {
                for (item in it) {
                    item.linkType = 1
                }
                mcList.addAll(it)
            }
        }

        //判断自己是否禁言
        val myLinkerInfo =
            findLinkerByUid(
                profileLink,
                AccountManager.getMomoId()
            )
        // Only when the user appears among the linkers: voice only is set when their linkType is
        // 2, and the mute event carries 0 when the mic is open and 1 otherwise.
        if (myLinkerInfo != null) {
            presenter?.getLinkPlayer()?.setVoiceOnly(myLinkerInfo.linkType == 2)
            EventCenter.post(OnFlashChatMuteEvent(if (EncodeSizeHelper.isMicOpen(myLinkerInfo)) 0 else 1))
        }
        flashChatController?.updateConferenceState(player, profileLink)
        var onLineMap = emptyMap<String?, HasBean?>()

        //播放器不在线时使用 SEI 位置
        if (player?.isOnline != true) {
            onLineMap = seiMap
        }
        Logger.d(
            "FlashChat_LinkerData",
            "updateLink:   slaver:$slaver"
        )

        // The callback stores the new list as linkers and pushes the same list to the presenter.
        updateLinkers(
            onLineMap,
            mcList,
            linkers,
            linkLayouter,
            presenter?.getLayoutListener(),
        ) { ls ->
            linkers = ls
            presenter?.setLinkers(ls)
        }

    }

    override fun onSeiChanged(
        seiInfo: OnlineMediaPosition,
        linkSeatConverter: LinkSeatConverter,
        index: Int
    ) {
        // The base class runs first, so the logged sets and maps reflect this SEI update.
        super.onSeiChanged(seiInfo, linkSeatConverter, index)
        Logger.d(
            "FlashChat_LinkerData",
            "onSeiChanged: $seiInfo , \n$linkSeatConverter, \nuserEncryptIdSet:$encryptIdSet, \nuserIndexMap:$indexMap, \nuserSeiMap:$seiMap ."
        )
        val windowGroup = linkLayouter?.getWindowGroup()
        if (linkPresenter == null && windowGroup is FlashChatSeatLayouter) {
            linkPresenter = windowGroup
        }
        // The converter is applied only once linkPresenter has been cached. Before that the call
        // is skipped.
        linkPresenter?.setLinkSetConverter(linkSeatConverter)

        val entity = linkEntity
        // With no linkEntity, setLinkers receives null.
        val videoWindowDatas = if (entity != null) {
            entity.getFlashChatSeiLinkerItem(
                seiMap
            )
        } else {
            null
        }
        presenter?.setLinkers(videoWindowDatas)
    }

    override fun onDetach() {
        // Shared flash chat state and the presenter are cleared before the base detach. The JSON
        // callback is removed and the controller detached afterwards.
        FlashChatState.reset()
        presenter?.release()
        liveActivity?.liveData?.profile?.simpleShield?.clear()
        super.onDetach()
        player?.removeJsonDataCallback(jsonCallback)
        flashChatController?.detachView(false)
    }

    override fun onStart() {
        // The link-type switch is sent before the base start runs.
        sendSwitchLinkType()
        super.onStart()
    }

    //通知切换连麦方式
    private fun sendSwitchLinkType() {
        if (linkTypeObserver is LinkTypeObserver) {
            val observer = linkTypeObserver as LinkTypeObserver
            // Sends the user's own id with type 2 through the observer.
            observer.onSwitchLinkType(OnSwitchLinkTypeEvent(AccountManager.getMomoId(), 2))
        }
    }

    private fun syncVideoMap() {
        val rawPlayer = player?.rawPlayer
        // Only an RtcBroadcaster with a non-empty video map is copied. The active map is fetched
        // for each key, and copying is skipped when there is no layouter.
        if (rawPlayer is RtcBroadcaster && !rawPlayer.videoMap.isEmpty()) {
            rawPlayer.videoMap.keys.forEach { key ->
                val activeMap = linkLayouter?.getActiveVideoMap()
                activeMap?.apply {
                    activeMap[key] = rawPlayer.videoMap[key]
                }
            }
        }
    }

    @OnCmpCall
    fun getVideoRect(call: GetVideoRectCall): Rect {
        val window = linkLayouter?.getWindowGroup()
        // Only an FTPalAudioLayoutManager has the player rect; a null or other type yields an
        // empty rect.
        return (window as? FTPalAudioLayoutManager)?.playerRect ?: Rect()
    }

    @OnCmpCall
    fun interceptUserCard(call: InterceptUserCardCall): Boolean {
        // Always false, so the user card is never intercepted here.
        return false
    }

    @OnCmpOrderCall(priority = 2L)
    fun onMinimizeMenuClick(event: OnMinimizeMenuClickOrderCall?): Boolean? {
        // Returns true while the player is online. When it is offline or missing, the result is
        // null rather than false.
        return if (player?.isOnline == true) true else null
    }
}
