package com.talvetra.molive.connect.guildhall2.ownerWithoutOnline

import android.content.Intent
import android.graphics.Rect
import android.text.TextUtils
import android.util.SparseArray
import com.talvetra.molive.api.CloseRoomRequest
import com.talvetra.molive.api.FullTimeOfflineRoomRequest
import com.talvetra.molive.api.beans.RoomProfile
import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.api.beans.RoomSettings
import com.talvetra.molive.common.component.common.call.annotation.OnCmpCall
import com.talvetra.molive.common.component.common.call.annotation.OnCmpOrderCall
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher
import com.talvetra.molive.common.config.DebugConfig
import com.talvetra.molive.common.encode.EncodeSizeHelper
import com.talvetra.molive.common.settings.LiveSettingsConfig
import com.talvetra.molive.connect.bean.OnlineMediaPosition
import com.talvetra.molive.connect.common.audience.AudienceConfig
import com.talvetra.molive.connect.common.audience.GetSeiUserSetCall
import com.talvetra.molive.connect.common.audience.SeiUserSetResult
import com.talvetra.molive.connect.common.base.BaseTemplateController
import com.talvetra.molive.connect.friends.event.RefreshChatLayoutEvent
import com.talvetra.molive.connect.guildhall.anchor.createroom.AnchorSnapshot
import com.talvetra.molive.connect.guildhall.anchor.createroom.FullTimeRoomCreator
import com.talvetra.molive.connect.guildhall.anchor.createroom.LiveErrorDialog
import com.talvetra.molive.connect.guildhall.common.GuildHallHelper
import com.talvetra.molive.connect.guildhall.config.GuildHallConstants
import com.talvetra.molive.connect.guildhall.data.GuildHallInfo
import com.talvetra.molive.connect.guildhall.data.GuildHallRole
import com.talvetra.molive.connect.guildhall.data.GuildHallSeiData
import com.talvetra.molive.connect.guildhall2.GuildHallWinder2
import com.talvetra.molive.connect.guildhall2.anchor.GuildHallAnchorPresenter
import com.talvetra.molive.connect.guildhall2.anchor.GuildHallAnchorView
import com.talvetra.molive.connect.guildhall2.common.GuildHallLayoutBridge
import com.talvetra.molive.connect.guildhall2.common.GuildHallLayoutEventHandler
import com.talvetra.molive.connect.guildhall2.common.GuildHallModeState
import com.talvetra.molive.connect.guildhall2.common.GuildHallPublisherValueListener
import com.talvetra.molive.connect.guildhall2.common.GuildHallTaskRunner
import com.talvetra.molive.connect.guildhall2.common.OnRectChangedListener
import com.talvetra.molive.connect.guildhall2.common.clicker.GuildHallClicker2
import com.talvetra.molive.connect.guildhall2.common.clicker.GuildHallClickerHost
import com.talvetra.molive.connect.guildhall2.common.clicker.GuildHallLinkPresenter
import com.talvetra.molive.connect.guildhall2.common.gamer.GamerActionListener
import com.talvetra.molive.connect.guildhall2.common.gamer.GamerGuildHallComponent2
import com.talvetra.molive.connect.guildhall2.common.gamer.GamerRectProvider
import com.talvetra.molive.connect.guildhall2.common.hallbattle.GuildHallBattleCallback
import com.talvetra.molive.connect.guildhall2.common.manager.GuildHallBattleManager
import com.talvetra.molive.connect.guildhall2.common.manager.GuildHallCrossServerMutePublishManager
import com.talvetra.molive.connect.guildhall2.common.manager.GuildHallManageAction
import com.talvetra.molive.connect.guildhall2.common.manager.GuildHallManageObserver
import com.talvetra.molive.connect.guildhall2.common.manager.GuildHallManageView2
import com.talvetra.molive.connect.guildhall2.utils.GuildHallBiLogger
import com.talvetra.molive.connect.guildhall2.utils.GuildHallFrameReporter
import com.talvetra.molive.connect.guildhall2.utils.GuildHallUtils
import com.talvetra.molive.connect.util.ConnectUtils
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.foundation.eventcenter.event.GuildHallProfileLinkDataChangeEvent
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.foundation.process.ProcessChain
import com.talvetra.molive.foundation.process.ProcessNode
import com.talvetra.molive.foundation.process.ProcessWrapper
import com.talvetra.molive.foundation.throttle.DataThrottler
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.foundation.util.ToastUtils
import com.talvetra.molive.gui.activities.LiveRouter
import com.talvetra.molive.gui.activities.live.TransparentWebActivity
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.base.ILiveActivity.LiveMode
import com.talvetra.molive.gui.activities.live.component.common.activity.event.OnRoomThumbCall
import com.talvetra.molive.gui.activities.live.component.common.live.call.GetMediaLinkLayouterCall
import com.talvetra.molive.gui.activities.live.component.common.live.call.GetScreenRecordUsePlayerCall
import com.talvetra.molive.gui.activities.live.component.common.live.call.OnCanFinishOrderCall
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnLiveModeChangedEvent
import com.talvetra.molive.gui.activities.live.medialayout.ILayoutPlayer
import com.talvetra.molive.gui.activities.live.medialayout.MediaLayoutHelper
import com.talvetra.molive.gui.activities.live.medialayout.layouter.AbsMediaLayouter
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder
import com.talvetra.molive.gui.common.view.dialog.ListDialog
import com.talvetra.molive.gui.common.view.dialog.OnItemSelectedListener
import com.talvetra.molive.livesdk.base.LiveController
import com.talvetra.molive.livesdk.base.LiveSession
import com.talvetra.molive.livesdk.layouter.adapter.LayouterWindowGroup
import com.talvetra.molive.livesdk.layouter.data.ILayoutWindowData
import com.talvetra.molive.livesdk.layouter.data.LayoutParamsBuilder
import com.talvetra.molive.livesdk.layouter.data.LinkLayoutParams
import com.talvetra.molive.livesdk.layouter.window.LayoutWindowView
import com.talvetra.molive.livesdk.publisher.fulltime.FullTimePublisher
import com.talvetra.molive.livesdk.publisher.impl.slaver.SlaverPublisher
import com.talvetra.molive.livesdk.template.base.ITemplate
import com.talvetra.molive.livesdk.template.fulltime.slaver.FullTimeSlaverTemplate
import com.talvetra.molive.media.player.PlayerEvents
import com.talvetra.molive.okim.liveim.manager.LiveImManager
import com.talvetra.molive.sdk.R
import com.talvetra.molive.social.live.component.newPal.SplashLoader
import com.talvetra.molive.social.radio.RadioSeiParser
import com.talvetra.molive.statistic.trace.core.TraceManager

/**
 * 新架构公会厅：旧厅主（不上麦）
 */
class GuildHallOwnerPresenter :
    BaseTemplateController<FullTimeSlaverTemplate, GuildHallAnchorView, GuildHallOwnerLinkWithoutAdapter>(),
    GuildHallBattleCallback {
    private var windowView: GuildHallAnchorView? = null
    private var role = GuildHallRole.HallOwner
    private var cuids: List<OnlineMediaPosition.HasBean>? = null
    private var conferenceItems: List<RoomProfileLink.DataEntity.ConferenceItemEntity>? = null
    private var seatRects: MutableList<Rect> = ArrayList()
    private var modeLayouter: GuildHallOwnerLinkWithoutLayouter? = null
    private var playerRectListener: OnRectChangedListener? = null
    private var linkMode: Int? = GuildHallConstants.DEFAULT_SEI_TYPE
    private var pkManager: GuildHallTaskRunner? = null
    /**
     * The lambda reads radioListener only when a sei arrives, so it can be declared above the
     * parser it forwards to.
     */
    private val callbackListener = PlayerEvents.PlayerCallback { sei ->
        radioListener.parse(sei)
    }
    private val radioListener: RadioSeiParser = object : RadioSeiParser() {
        // 只处理类型为 37 的 sei
        override fun isValidPosition(position: OnlineMediaPosition): Boolean {
            // Only positions whose sei type is 37 reach this parser; all others are dropped before
            // any change check.
            return ConnectUtils.getSeiType(position) == 37
        }

        override fun onPositionChanged(changed: Boolean, position: OnlineMediaPosition) {
            // The gamer component gets a position only when the parser flags it as changed.
            if (changed) {
                gamerComponent?.onSeiPosition(position)
            }
        }

        override fun isSamePosition(
            selectPosition: OnlineMediaPosition,
            reflectPosition: OnlineMediaPosition
        ): Boolean {
            // Two positions are never reported as equal here.
            return false
        }
    }
    private var anchorManager: GuildHallAnchorPresenter? = null
    //公会厅数据
    private val dataStore = GuildHallInfo()

    private fun getHallInfo(): GuildHallInfo {
        return dataStore
    }

    private var gamerComponent: GamerGuildHallComponent2? = null

    private var manageController: GuildHallManageView2? = null
    private var requestHandle: ProcessNode<AnchorSnapshot>? = null
    private var canRetry = true
    private val layoutType = 1
    private var isLinked = false

    private fun refreshLayout() {
        val newListConferenceItem = buildConferenceItems(cuids, conferenceItems)
        applyLayout(seatRects, newListConferenceItem)
        getRoomProfile()?.apply {
            if (DebugConfig.isDebug()) ToastUtils.show("sei 更新")
            rootComponent.dispatcher.sendEvent(
                OnLiveModeChangedEvent(ILiveActivity.LiveMode.GuildHallRoom)
            )
            getPlayer()?.also {
                val helper = MediaLayoutHelper()
                helper.setLayout(getWindowContainerView())
                helper.bindModeLayouter(modeLayouter)
                val layoutInfo = helper.calcMediaLayout(
                    getPlayer() as ILayoutPlayer?,
                    getLiveActivity()?.liveData?.profile, ILiveActivity.LiveMode.GuildHallManagerRoom,
                    getLiveActivity()?.liveData?.profile?.rtype ?: 0,
                    getLiveActivity()?.liveData?.profile?.link_model ?: 0, null
                )
                it.setCustomLayout2(layoutInfo.customPlayerLayout)
            }
            val roomProfileLink = RoomProfileLink.DataEntity()
            roomProfileLink.conference_data = RoomProfileLink.DataEntity.ConferenceDataEntity()
            roomProfileLink.conference_data.list = conferenceItems
            gamerComponent?.updateLinkData(roomProfileLink, linkMode)
        }
        CmpDispatcher.getInstance()
            .sendEvent(
                GuildHallProfileLinkDataChangeEvent(
                    getLiveActivity()?.run {
                        GuildHallUtils.getLinkDataHolder(this)?.getConferenceList()
                    }
                )
            )

    }

    /**
     * 按下发坐标生成麦位矩形，并按 momoid 对齐连线数据
     */
    private fun buildConferenceItems(
        positions: List<OnlineMediaPosition.HasBean>?,
        linkItems: List<RoomProfileLink.DataEntity.ConferenceItemEntity>?
    ): List<RoomProfileLink.DataEntity.ConferenceItemEntity> {
        // Cleared first because this runs on every refresh; otherwise rectangles from the previous
        // sei would pile up.
        seatRects.clear()
        // Expects the adapter's current layouter to be a GuildHallOwnerLinkWithoutLayouter, since
        // the cast is not a safe cast.
        modeLayouter = getAdapter()?.getLayouter() as GuildHallOwnerLinkWithoutLayouter
        // Each pushed position becomes a rectangle in layout pixels, e.g. x=10, y=20, w=100, h=80
        // gives Rect(10, 20, 110, 100).
        positions?.forEachIndexed { _, it ->
            val x = it.x.toInt()
            val y = it.y.toInt()
            val width = it.w.toInt()
            val height = it.h.toInt()
            seatRects.add(Rect(x, y, x + width, y + height))
        }
        val newList = ArrayList<RoomProfileLink.DataEntity.ConferenceItemEntity>()

        // With no link items the result is empty, even though seatRects was still filled from the
        // positions.
        linkItems?.also {
            // The output has exactly one entry per position, in position order, so index i lines
            // up with seatRects[i].
            positions?.forEach { position ->
                val tmpList = ArrayList<RoomProfileLink.DataEntity.ConferenceItemEntity>()
                it.forEach { item ->
                    if (TextUtils.equals(item.agora_momoid, position.id)) {
                        tmpList.add(item)
                    }
                }
                // Only the first item whose agora_momoid matches is used; a seat with no match
                // gets an empty placeholder entity so later seats keep their index.
                newList.add(tmpList.getOrNull(0) ?: RoomProfileLink.DataEntity.ConferenceItemEntity())
            }
        }
        return newList
    }

    private fun quitToNormalRoom(roomId: String?) {
        if (getLiveActivity()?.nomalActivity?.isFinishing == true) {
            return
        }
        getLiveActivity()?.nomalActivity?.finish()
        LiveRouter.gotoLive(
            getLiveActivity()?.liveContext,
            roomId,
            "guild_hall_star_quit_2_normal",
            getLiveActivity()?.liveData?.originSrc
        )
    }

    /**
     * Only the new type is checked. Entering PK also rebuilds the layout, and leaving PK only
     * resets state; the adapter is notified in both cases.
     */
    private fun onSeiTypeChanged(oldSeiType: Int?, seiType: Int?) {
        if (seiType == GuildHallConstants.HALL_PK_SEI_TYPE) {
            updatePkState(true)
            refreshLayout()
        } else {
            updatePkState(false)
        }
        getAdapter()?.notifyLayoutChanged()
    }

    private fun applyLayout(
        rects: MutableList<Rect>?, list: List<RoomProfileLink.DataEntity.ConferenceItemEntity>?
    ) {
        // The layout canvas is 864 x 736, and 736 / 864 ≈ 0.8518518 is the height ratio used
        // below.
        val builder = LayoutParamsBuilder().setWidth(864).setHeight(736).setLayoutMode(LinkLayoutParams.LayoutMode.Rect)
        val screenWidth = ScreenUtils.getScreenWidth()
        val screenHeight = ScreenUtils.getScreenHeight()
        val topOffset = GuildHallUtils.getTopOffset(0.259375f)
        val bottomOffset = GuildHallUtils.getBottomOffset(0.259375f)
        // The screen is compact when the player at full width plus the top and bottom offsets does
        // not fit. For example, a width of 1080 gives a player height of about 920, so compact
        // means screenHeight < 920 + topOffset + bottomOffset.
        val isCompactRegion =
            screenHeight < screenWidth * 0.8518518f + topOffset + bottomOffset


        /**
         * 开启长窗布局的折叠屏且高度不足时，按可用高度计算播放器高度
         */
        if (LiveSettingsConfig.isGuildHallRect() && LiveSettingsConfig.isFoldScreen() && isCompactRegion) {
            // Working back from the available height keeps the player inside the screen. Dividing
            // by the ratio and multiplying by it again yields roughly screenHeight - topOffset -
            // bottomOffset, e.g. 2000 - 300 - 300 = 1400.
            val height = (screenHeight - topOffset - bottomOffset) / 0.8518518f
            modeLayouter?.setPlayerLayout(ScreenUtils.dpToPx(10f), (height * 0.8518519f).toInt())
        } else {
            // Otherwise the player is full width at the canvas ratio, e.g. 1080 * 0.8518519 ≈ 920.
            modeLayouter?.setPlayerLayout(ScreenUtils.dpToPx(10f), (ScreenUtils.getScreenWidth() * 0.8518519f).toInt())
        }
        modeLayouter?.setLayoutParams(builder)
        // Window rects are reset to empty, and only the seat rectangles drive the layout.
        modeLayouter?.setWindowRects(ArrayList())
        modeLayouter?.setSeatRects(rects)

        getTemplate()?.updateConferenceList(list)
    }

    /**
     * PK on and off mirror each other: the profile's guildHallPKType, the view's PK type and the
     * publisher business type are switched together.
     */
    private fun updatePkState(pkStart: Boolean) {
        if (pkStart) {
            getLiveActivity()?.liveData?.profile?.guildHallPKType = 1
            getView()?.setPkType(1)
            getTemplate()?.getPublisher<SlaverPublisher>()?.switchBusinessType(126)
            setPkMode(true)
        } else {
            // Leaving PK clears the shared link data, resets the anchor PK state and timer, and
            // zeroes the player layout.
            getLiveActivity()?.liveData?.profile?.guildHallPKType = 0
            getLiveActivity()?.run {
                GuildHallUtils.getLinkDataHolder(this)?.clear()
            }
            getView()?.setPkType(0)
            getTemplate()?.getPublisher<SlaverPublisher>()?.switchBusinessType(124)
            anchorManager?.resetPk()
            anchorManager?.setPkTime(0L)
            modeLayouter?.setPlayerLayout(0, 0)
            setPkMode(false)
        }
        // The manage view receives the PK flag together with the player rect currently stored in
        // the PK data holder.
        manageController?.updatePkState(pkStart, getLiveActivity()?.run {
            GuildHallUtils.getPkDataHolder(this)?.getPlayerRect()
        })
    }

    private fun createManageObserver(): GuildHallManageObserver {
        val manageObserver = GuildHallManageObserver(
            getTemplate()?.getController(),
            getTemplate()?.getPublisher<SlaverPublisher>(),
            role,
            dataStore,
            anchorManager?.getRectProvider()?.getPlayerRect()
        )
        // The manage view is created and added to the view here, so this must run after the view
        // exists.
        manageController = GuildHallManageView2(getView())
        getView()?.addManageView(manageController?.getManageView())
        val manageAction = GuildHallManageAction(getLiveActivity(), dataStore)
        manageController?.let {
            // When the manage action asks for a refresh, the current profile link is replayed
            // through onProfileLinkChanged.
            manageObserver.bind(it, null, manageAction) { refresh ->
                if (refresh) {
                    getProfileLink()?.let { profileLink ->
                        onProfileLinkChanged(profileLink)
                    }
                }
            }
        }
        return manageObserver
    }

    private fun startRoomFlow() {
        val snapshot = AnchorSnapshot()
        snapshot.roomId = getLiveActivity()?.liveData?.roomId
        snapshot.profile = getLiveActivity()?.liveData?.profile
        snapshot.isRestart = !snapshot.canRetry
        snapshot.src = getLiveActivity()?.liveData?.src
        snapshot.startType = 1
        snapshot.canRetry = canRetry
        snapshot.roomType = 0
        snapshot.extra = null
        snapshot.isSilent = false
        snapshot.linkModel = 0
        snapshot.linkType = 37
        snapshot.liveActivity = getLiveActivity()
        snapshot.businessType = 124

        // Any previous request chain is released before a new one starts, so a retry never leaves
        // two chains running.
        requestHandle?.release()
        requestHandle = null
        // The room creator step only runs when the profile's master_live is 0.
        val chain = ProcessChain().setEnabled(
            snapshot.profile?.master_live == 0
        ).add(FullTimeRoomCreator())
        requestHandle = chain.next(
            ProcessWrapper<AnchorSnapshot>().wrap(
                object : LiveErrorDialog<AnchorSnapshot>(getLiveActivity()?.nomalActivity!!) {
                    override fun onCancel(result: Int, code: Int) {
                        getLiveActivity()?.tryFinish()
                    }

                    override fun onRetry(result: Int, code: Int) {
                        startRoomFlow()
                    }
                }
            )
        ).sync(snapshot)
        // The player's business type is taken from the config after the chain has been started.
        getPlayer()?.setBusinessType(getConfig().getBusinessType())
    }

    /**
     * PK 类型时重新挂载 1 号窗口的画面
     */
    private fun refreshPkWindow() {
        // Only PK link types trigger this. The surface of window 1 is cleared and set back so the
        // picture is re-mounted, and its container is raised above the other windows.
        val linkType = GuildHallHelper.getLinkType(getProfileLink())

        if (GuildHallHelper.isPkLinkType(linkType)) {
            val playingWindow = getAdapter()?.getWindowAt(1) as GuildHallWinder2?
            playingWindow?.getSurfaceView()?.also {
                playingWindow.clearSurface()
                playingWindow.setSurfaceView(it)
            }
            playingWindow?.windowContainer?.bringToFront()
        }
    }

    private fun postPkWindowRefresh() {
        // The throttler is created lazily and reused. Calls within 1000 ms are merged, and the
        // pushed value is ignored.
        if (refreshTimer == null) {
            refreshTimer = object : DataThrottler<Long>(1000L) {
                override fun pushData(data: Long) {
                    refreshPkWindow()
                }
            }
        }
        refreshTimer?.addData(0L)
    }


    /**
     * The role is stored in the link data holder and the anchor is created before the room flow
     * starts, because the flow and the later observers depend on both.
     */
    override fun onProfileLoaded(roomProfileData: RoomProfile.DataEntity) {
        getLiveActivity()?.apply {
            GuildHallUtils.getLinkDataHolder(this)?.setRole(role)
        }
        pkManager = GuildHallTaskRunner()
        LiveImManager.init(getLiveActivity()?.liveData)
        initAnchor()
        getView()?.getCoverLayout()?.removeAllViews()
        startRoomFlow()
        super.onProfileLoaded(roomProfileData)
        val eventMap: MutableMap<String, Any?> = HashMap()
        eventMap["role"] = "ownerOld"
        TraceManager.getInstance().newTrace(
            27,
            TraceManager.getInstance().getTraceId(),
            "",
        ).record("guildHall", eventMap, false)
        getWindowContainerView()?.let {
            GuildHallUtils.initWindowContainer(it)
        }

        // Both clickers get their own OwnerClickerListener instance. The manage observer is added
        // last, because it reads the anchor's player rect.
        getTemplate()?.also {
            val clicker2 = GuildHallClicker2(role)
            clicker2.setClickerHost(OwnerClickerListener())
            val clicker3 = GuildHallLinkPresenter(role)
            clicker3.setClickerHost(OwnerClickerListener())
            it.addObserver(GuildHallBattleManager(getLiveActivity(), it.getPublisher<FullTimePublisher>()))
            it.addObserver(GuildHallCrossServerMutePublishManager(getLiveActivity(), it.getPublisher<FullTimePublisher>()))
            it.addObserver(GuildHallPublisherValueListener(it.getPublisher<FullTimePublisher>()))
            it.addClickObserver(clicker2)
            it.addClickObserver(clicker3)
            it.addObserver(createManageObserver())
        }
        SplashLoader.load(getViewHolder()?.rootContentView, getLiveActivity()?.liveData?.profile?.rawSplash, true)

        // Each player rect change updates the player and cover views, stores the rect for PK data,
        // and asks the chat layout to re-measure.
        playerRectListener = object : OnRectChangedListener {
            override fun onRectChanged(playerRect: Rect) {
                getView()?.updatePlayerRect(playerRect)
                getView()?.updateCoverRect(playerRect)
                getLiveActivity()?.run {
                    GuildHallUtils.getPkDataHolder(this)?.setPlayerRect(playerRect)
                }
                CmpDispatcher.getInstance().sendEvent(RefreshChatLayoutEvent())
            }
        }
        if (DebugConfig.isDebug()) {
            ToastUtils.show("新架构公会厅 - 旧厅主（不上麦）")
        }
        // Sei callbacks are registered last, once the gamer component and listeners exist.
        addPlayerCallback(callbackListener)
    }

    override fun onProfileLinkChanged(profileLink: RoomProfileLink.DataEntity) {
        // The gamer component is updated before the skip check, so it sees every profile link,
        // including skipped ones.
        gamerComponent?.updateProfileLink(profileLink)
        gamerComponent?.updateStars(
            EncodeSizeHelper.getGamerList(profileLink),
            getLiveActivity()?.liveData?.profile?.stars
        )
        if (GuildHallUtils.shouldSkipProfileLink(getLiveActivity())) {
            return
        }
        // The rest runs only when the link is not skipped. Link data is cleared and PK is shown as
        // off, because a profile link replaces the PK layout.
        getLiveActivity()?.run {
            GuildHallUtils.getLinkDataHolder(this)?.clear()
        }
        isLinked = true
        getView()?.setPkType(0)
        val newListConferenceItem = EncodeSizeHelper.getConferenceItems(
            profileLink,
            getLayoutWidth(),
            getLayoutHeight(),
            layoutType
        )
        // The last known player rect is applied before the layouter's player layout is zeroed.
        if (modeLayouter?.playerRect != null) {
            getPlayer()?.apply {
                setCustomLayout2(modeLayouter?.playerRect)
            }
        }
        modeLayouter?.setPlayerLayout(0, 0)
        getTemplate()?.updateConferenceList(newListConferenceItem)
        GuildHallModeState.setMode(profileLink.conference_data?.multiMode)
        super.onProfileLinkChanged(profileLink)
        gamerComponent?.updateLinkData(profileLink, linkMode)
        getView()?.setSubMode(getLiveActivity()?.liveData?.profile?.sub_mode)
        postPkWindowRefresh()
    }


    override fun onSettingsLoaded(settings: RoomSettings.DataEntity) {
        super.onSettingsLoaded(settings)
        manageController?.updateSettings(settings)
    }

    /**
     * The new sei type is compared against the previous one before linkMode is overwritten, so
     * this order must be kept.
     */
    override fun onSeiChanged(
        seiInfo: OnlineMediaPosition,
        linkSeatConverter: LayoutParamsBuilder,
        seiType: Int
    ) {
        super.onSeiChanged(seiInfo, linkSeatConverter, seiType)
        Logger.d("GuildHall.DevLog", "不上麦厅主 onSeiChanged ============ seiType : $seiType - linkSeatConverter : $linkSeatConverter")
        GuildHallSeiData()

        cuids = seiInfo.info?.cuids

        GuildHallUtils.log(
            "onHandleSeiStyp", "styp : $seiInfo?.info?.styp"
        )

        onSeiTypeChanged(linkMode, seiType)
        setLinkMode(seiType)

        GuildHallModeState.setMode(seiType)

        // PK sei stops here, because the PK layout is built from conference data in refreshLayout
        // instead.
        if (seiType == GuildHallConstants.HALL_PK_SEI_TYPE) {
            return
        }

        getRoomProfile() ?: return

        val layouter = getAdapter()?.getLayouter()

        if (layouter is GuildHallOwnerLinkWithoutLayouter) {
            if (DebugConfig.isDebug()) {
                ToastUtils.show("GuildHallOwnerLinkWithoutLayouter sei 更新")
            }
            layouter.setLayoutParams(linkSeatConverter)
            // Seat rects are cleared on the previous layouter before it is replaced by the
            // adapter's current one.
            modeLayouter?.setSeatRects(ArrayList())
            modeLayouter = layouter
            // The rect listener is attached only if the layouter has none, so an existing listener
            // is not replaced.
            if (layouter.getRectListener() == null) {
                modeLayouter?.setRectListener(playerRectListener)
            }
            getPlayer()?.setCustomLayout2(layouter.playerRect)

            val customData = getProfileLink()?.run {
                EncodeSizeHelper.getConferenceItems(this, getLayoutWidth(), getLayoutHeight(), layoutType)
            }

            getTemplate()?.updateConferenceList(customData)
            gamerComponent?.updateLinkData(getProfileLink(), seiType)
            CmpDispatcher.getInstance().sendEvent(GuildHallProfileLinkDataChangeEvent(customData))
            postPkWindowRefresh()
            CmpDispatcher.getInstance().sendEvent(GuildHallProfileLinkDataChangeEvent(customData))

            // Frame reporting runs on the task runner rather than inline in the sei callback.
            pkManager?.post {
                val roomThumb = dispatcher?.sendCall(OnRoomThumbCall()) as String?
                GuildHallFrameReporter.report(
                    getProfileLink(), getAdapter(),
                    seiType, getLiveActivity()?.liveData?.profile?.roomid, isLinked,
                    roomThumb,
                    getLiveActivity()?.run {
                        GuildHallUtils.getPkDataHolder(this)?.getPkData()
                    },
                    2
                )
            }
        }
    }

    override fun onSessionAttached(session: LiveSession<FullTimeSlaverTemplate, LiveController>?) {
        super.onSessionAttached(session)
        val eventHandler = GuildHallLayoutEventHandler()
        val layoutBridge = GuildHallLayoutBridge(
            getAdapter() as LayouterWindowGroup<ILayoutWindowData, LayoutWindowView<ILayoutWindowData>>,
            session?.getController(),
            getWindowContainerView()
        )
        session?.addLayoutEventHandler(eventHandler)
        session?.setLayoutBridge(layoutBridge)
    }

    /**
     * The sei type is kept both here and in the shared link data holder so other components read
     * the same value.
     */
    fun setLinkMode(seiHallType: Int?) {
        getLiveActivity()?.run {
            GuildHallUtils.getLinkDataHolder(this)?.setSeiType(seiHallType)
        }
        linkMode = seiHallType
    }

    private var linkStatus: Int = 0

    override fun onConferenceDataChanged(
        conferenceItems: List<RoomProfileLink.DataEntity.ConferenceItemEntity>?,
        linkStatus: Int
    ) {
        this.conferenceItems = conferenceItems
        // Every conference item's extJson is rewritten with hallPKType = 1.
        conferenceItems?.forEach {
            val mJsonObject = GuildHallUtils.parseJson(it.extJson)
            mJsonObject.putOpt("hallPKType",1)
            it.extJson = mJsonObject.toString()
        }
        // PK state changes only when the link status changes. Status 5 means not PK and any other
        // value means PK; since the field starts at 0, the first non-zero status always triggers a
        // change.
        if (this.linkStatus != linkStatus) {
            updatePkState(!(linkStatus == 5))
            this.linkStatus = linkStatus
        }
        // Status 5 skips the layout refresh entirely.
        if (linkStatus == 5) {
            return
        }
        refreshLayout()
    }

    override fun onBattleStart(time: Long, isStart: Boolean, token: String) {
    }

    override fun onBattleEnd(time: Long) {}

    override fun createView(windowContainerView: WindowContainerView): GuildHallAnchorView {
        val view = GuildHallAnchorView(getViewHolder(), getAdapter(), anchorManager, getLiveActivity())
        windowView = view
        return view
    }

    override fun onProfileUpdated(roomProfileData: RoomProfile.DataEntity) {
        super.onProfileUpdated(roomProfileData)
        manageController?.setManageEnabled(getLiveActivity()?.run { GuildHallUtils.canManage(this) } ?: false)
    }

    @OnCmpCall
    fun getSeiUserSetCall(event: GetSeiUserSetCall): SeiUserSetResult {
        return SeiUserSetResult(getSeiUserSet())
    }

    @OnCmpCall
    fun getMediaLinkLayouterCall(call: GetMediaLinkLayouterCall): AbsMediaLayouter? {
        return modeLayouter
    }

    @OnCmpCall
    fun getScreenRecordUsePlayer(ucall: GetScreenRecordUsePlayerCall): Boolean {
        return true
    }

    override fun createAudienceConfig(): AudienceConfig {
        return AudienceConfig(
            LiveMode.GuildHallManagerRoom,
            ITemplate.Mode.Fulltime,
            124,
            37
        )
    }

    override fun createLinkAdapter(): GuildHallOwnerLinkWithoutAdapter {
        return createOwnerAdapter()
    }

    fun getPlayerRect(): Rect? {
        return modeLayouter?.playerRect
    }

    /**
     * The player callback and the shared link and PK data are released here, so nothing from this
     * room leaks into the next one.
     */
    override fun onDestroy() {
        super.onDestroy()
        LiveImManager.release()
        removePlayerCallback(callbackListener)
        getLiveActivity()?.run {
            GuildHallUtils.getLinkDataHolder(this)?.clear()
        }
        getLiveActivity()?.run {
            GuildHallUtils.getPkDataHolder(this)?.clear()
        }
        detachChild(gamerComponent)
        anchorManager?.detachView(false)
        pkManager?.release()
        pkManager = null
    }

    @OnCmpOrderCall
    fun onCanActivityFinish(ucall: OnCanFinishOrderCall): Boolean? {
        showExitDialog()
        return false
    }

    fun getRole(): GuildHallRole {
        return role
    }

    fun createOwnerAdapter(): GuildHallOwnerLinkWithoutAdapter {
        return GuildHallOwnerLinkWithoutAdapter(
            activity, getLiveActivity()
        )
    }

    fun getLinkMode(): Int? {
        return linkMode
    }

    /**
     * The anchor presenter is created only when both the activity and the window container exist,
     * but the gamer component is always created and needs a non-null view.
     */
    fun initAnchor() {
        if (getLiveActivity() != null && getWindowContainerView() != null) {
            anchorManager = GuildHallAnchorPresenter(
                getLiveActivity()!!,
                getWindowContainerView()
            )
            anchorManager?.attachView(getView()!!)
            anchorManager?.setBattleCallback(this)
            anchorManager?.setRectProvider(object : GamerRectProvider {
                override fun getPlayerRect(): Rect? {
                    // The player rect is read from the adapter's current layouter on each call, so
                    // a later layouter swap is seen.
                    return (getAdapter()?.getLayouter() as? GuildHallOwnerLinkWithoutLayouter)?.playerRect
                }
            })
            anchorManager?.setGamerActionListener(
                object : GamerActionListener {
                    override fun onAction() {
                        val roomThumb = dispatcher?.sendCall(OnRoomThumbCall()) as String?
                        GuildHallFrameReporter.report(
                            getProfileLink(), getAdapter(), getLinkMode() ?: -1,
                            getLiveActivity()?.liveData?.profile?.roomid, true,
                            roomThumb,
                            getLiveActivity()?.run {
                                GuildHallUtils.getPkDataHolder(this)?.getPkData()
                            },
                            2
                        )
                    }
                }
            )

            anchorManager?.setRole(GuildHallRole.HallOwner)
        }
        val component = GamerGuildHallComponent2(getLiveActivity(),
            getView()!!,
            getAdapter(),
            { anchorManager },
            { getRole() }
        )
        gamerComponent = component
        attachChild(component)
    }

    private var refreshTimer: DataThrottler<Long>? = null

    private var exitDialog: ListDialog? = null

    /**
     * 用户主动关闭
     */
    private fun showExitDialog() {
        // A dialog that is already showing, or a finishing activity, is not opened again.
        if (exitDialog != null && exitDialog!!.isShowing) {
            return
        }
        if (getLiveActivity()?.nomalActivity?.isFinishing == true) {
            return
        }
        exitDialog = ListDialog(
            getLiveActivity()?.nomalActivity,
            listOf("离开直播间", "结束直播")
        )
        exitDialog?.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                // Index 0 only takes the room offline, and any other index closes the room. The
                // activity is finished in both cases.
                if (index == 0) {
                    val offlineRoomRequest = FullTimeOfflineRoomRequest(getLiveActivity()?.liveData?.roomId, 0)
                    offlineRoomRequest.post(null)
                } else {
                    closeRoom()
                }
                getLiveActivity()?.nomalActivity?.finish()
            }
        })
        exitDialog?.show()
    }

    /**
     * 结束直播并打开结束引导页
     */
    private fun closeRoom() {
        // The close request is posted without waiting for its result before the end guide page
        // opens.
        CloseRoomRequest(getLiveActivity()?.liveData?.roomId).post(null)
        val intent = Intent(getLiveActivity()?.nomalActivity, TransparentWebActivity::class.java)
        intent.putExtra("url", getLiveActivity()?.liveData?.profileExt?.endGuide)
        getLiveActivity()?.nomalActivity?.startActivity(intent)
        getLiveActivity()?.nomalActivity?.overridePendingTransition(R.anim.hani_popup_alpha_in, 0)
    }

    inner class OwnerClickerListener : GuildHallClickerHost {

        override fun getProfileLink(): RoomProfileLink.DataEntity? {
            return this@GuildHallOwnerPresenter.getProfileLink()
        }

        override fun getWindows(): SparseArray<GuildHallWinder2>? {
            return getAdapter()?.getWindows()
        }

        override fun getViewHolder(): PhoneLiveViewHolder? {
            return this@GuildHallOwnerPresenter.getViewHolder()
        }

        override fun onExitRoom(code: Int, extra: Int) {
            val roomId: String? = getLiveActivity()?.liveData?.roomId
            quitToNormalRoom(roomId)
        }

        override fun getGuildHallInfo(): GuildHallInfo? {
            return getHallInfo()
        }

        override fun getWindow(momoId: String): GuildHallWinder2? {
            return getAdapter()?.getWindowByMomoId(momoId)
        }

        override fun onPickStar(momoId: String?, selected: Boolean?) {
            gamerComponent?.pickStar(momoId, selected)

            //公会厅BI
            GuildHallBiLogger.log("guildHall.pickStar", mapOf("src" to "WINDOW", "momoid" to momoId))
        }

        override fun onSeatAction(momoId: String?, position: Int, closeDialog: () -> Unit) {
        }

        override fun onExchangeUser(fromMomoId: String?, momoId: String?) {
            // An exchange needs both ids; if either is null, nothing happens.
            if (fromMomoId != null && momoId != null) {
                anchorManager?.exchangeUser(fromMomoId, momoId)
            }
        }

        override fun onWindowClick(momoId: String?, window: GuildHallWinder2?) {
            if (momoId != null && window != null) {
                anchorManager?.onWindowClick(momoId, window)
            }
        }
    }
}
