/*
 * Runs a guild hall room for an owner who does not take a seat. onProfileLoaded builds the anchor
 * presenter and gamer component, starts the room-creation chain and registers link and click
 * observers on the template. SEI updates then record seat positions and the link mode, switch PK
 * state on or off, and rebind the owner layouter. Conference-list and profile-link updates turn
 * into layouter geometry, template linkers and gamer-window refreshes. cuids, conferenceItems,
 * seatRects, modeLayouter, linkMode and linkStatus are shared by these paths, and initAnchor must
 * run before createManageObserver because the manage presenter reads the anchor's rect provider.
 */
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
import com.talvetra.molive.common.config.AppFeatureConfig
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
import com.talvetra.molive.connect.guildhall.constant.GuildHallConstant
import com.talvetra.molive.connect.guildhall.data.GuildHallInfo
import com.talvetra.molive.connect.guildhall.data.GuildHallRole
import com.talvetra.molive.connect.guildhall.data.GuildHallWindowPositions
import com.talvetra.molive.connect.guildhall2.GuildHallWindowView2
import com.talvetra.molive.connect.guildhall2.anchor.GuildHallAnchorPresenter
import com.talvetra.molive.connect.guildhall2.anchor.GuildHallAnchorView
import com.talvetra.molive.connect.guildhall2.common.GuildHallLayoutEventHandler
import com.talvetra.molive.connect.guildhall2.common.GuildHallState
import com.talvetra.molive.connect.guildhall2.common.PublisherValueListener
import com.talvetra.molive.connect.guildhall2.common.GuildHallTaskRunner
import com.talvetra.molive.connect.guildhall2.common.OnRectChangedListener
import com.talvetra.molive.connect.guildhall2.common.clicker.GuildHallClicker2
import com.talvetra.molive.connect.guildhall2.common.clicker.GuildHallConnectController
import com.talvetra.molive.connect.guildhall2.common.clicker.GuildHallLinkPresenter
import com.talvetra.molive.connect.guildhall2.common.gamer.GamerActionListener
import com.talvetra.molive.connect.guildhall2.common.gamer.GuildHallGamerComponent
import com.talvetra.molive.connect.guildhall2.common.gamer.GamerRectProvider
import com.talvetra.molive.connect.guildhall2.common.hallbattle.GuildHallBattleCallback
import com.talvetra.molive.connect.guildhall2.common.manager.GuildHallBattleManager
import com.talvetra.molive.connect.guildhall2.common.manager.GuildHallCrossServerMutePublishManager
import com.talvetra.molive.connect.guildhall2.common.manager.GuildHallController
import com.talvetra.molive.connect.guildhall2.common.manager.GuildHallManagePresenter
import com.talvetra.molive.connect.guildhall2.common.manager.GuildHallMenuManager
import com.talvetra.molive.connect.guildhall2.utils.StatTraceReporter
import com.talvetra.molive.connect.guildhall2.utils.GuildHallFrameReporter
import com.talvetra.molive.connect.guildhall2.utils.getConferenceItems
import com.talvetra.molive.connect.guildhall2.utils.getConferenceViewModel
import com.talvetra.molive.connect.guildhall2.utils.getHallHeight
import com.talvetra.molive.connect.guildhall2.utils.getHallSize
import com.talvetra.molive.connect.guildhall2.utils.getPkViewModel
import com.talvetra.molive.connect.guildhall2.utils.isGuildHallPk
import com.talvetra.molive.connect.guildhall2.utils.isHostView
import com.talvetra.molive.connect.guildhall2.utils.parseJsonSafe
import com.talvetra.molive.connect.guildhall2.utils.resizeWindowContainer
import com.talvetra.molive.connect.util.ConnectUtils
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.foundation.eventcenter.event.GuildHallProfileLinkDataChangeEvent
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.foundation.chain.CallbackWrapper
import com.talvetra.molive.foundation.chain.RequestBuilder
import com.talvetra.molive.foundation.chain.Task
import com.talvetra.molive.foundation.throttle.DataThrottler
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.foundation.util.ToastUtils
import com.talvetra.molive.gui.activities.LiveNavigator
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
import com.talvetra.molive.livesdk.base.TemplateFactory
import com.talvetra.molive.livesdk.layouter.adapter.LayouterWindowGroup
import com.talvetra.molive.livesdk.layouter.data.LayoutParamsBuilder
import com.talvetra.molive.livesdk.layouter.data.LinkSeatConverter
import com.talvetra.molive.livesdk.layouter.data.LinkLayoutParams
import com.talvetra.molive.livesdk.layouter.listener.LayouterAdapter
import com.talvetra.molive.livesdk.publisher.impl.slaver.SlaverPublisher
import com.talvetra.molive.livesdk.template.base.ITemplate
import com.talvetra.molive.livesdk.template.fulltime.slaver.FullTimeSlaverTemplate
import com.talvetra.molive.media.player.JsonDataPlayer
import com.talvetra.molive.okim.liveim.helper.LiveImHelper
import com.talvetra.molive.sdk.R
import com.talvetra.molive.social.live.component.newPal.SplashRenderer
import com.talvetra.molive.social.radio.SeiHandler
import com.talvetra.molive.statistic.trace.helper.TraceHelper

/**
 * 新架构公会厅：旧厅主（不上麦）
 */
class GuildHallOwnerPresenter :
    BaseTemplateController<FullTimeSlaverTemplate, GuildHallAnchorView, OwnerWithoutOnlineLayouter>(),
    GuildHallBattleCallback {
    /**
     * Set by createView to the view it builds.
     */
    private var windowView: GuildHallAnchorView? = null
    /**
     * Fixed owner role, handed to the clickers, the manage presenter and the conference view
     * model.
     */
    private var role = GuildHallRole.HallOwner
    /**
     * Seat positions from the latest SEI; refreshLayout turns them into seatRects and aligns link
     * items to them.
     */
    private var cuids: List<OnlineMediaPosition.HasBean>? = null
    /**
     * Latest list from updateConferenceList, with each entry's extJson already stamped with
     * hallPKType.
     */
    private var conferenceItems: List<RoomProfileLink.DataEntity.ConferenceItemEntity>? = null
    /**
     * Rebuilt by buildConferenceItems with one rect per position, in SEI order, and passed to the
     * layouter by applyLayout.
     */
    private var seatRects: MutableList<Rect> = ArrayList()
    /**
     * Replaced in buildConferenceItems and again in onSeiChanged whenever the adapter's layouter
     * core is the owner link layouter.
     */
    private var modeLayouter: GuildHallOwnerLinkWithoutLayouter? = null
    /**
     * Built in onProfileLoaded; onSeiChanged attaches it only to a layouter that has no rect
     * listener yet.
     */
    private var playerRectListener: OnRectChangedListener? = null
    /**
     * Last SEI type seen, which may be null; read as the previous mode by onSeiChanged and passed
     * to gamer-window updates.
     */
    private var linkMode: Int? = GuildHallConstant.DEFAULT_MODE
    /**
     * Created in onProfileLoaded, used to post the link-status frame report, and released and
     * nulled in onDestroy.
     */
    private var pkManager: GuildHallTaskRunner? = null
    /**
     * Forwards each player SEI payload to radioListener; the lambda reads radioListener only when
     * invoked, so declaring it below causes no initialization problem.
     */
    private val callbackListener = JsonDataPlayer.PlayerCallback { sei ->
        radioListener.handleSei(sei)
    }
    private val radioListener: SeiHandler = object : SeiHandler() {
        // 只处理类型为 37 的 sei
        override fun isTargetSei(position: OnlineMediaPosition): Boolean {
            return ConnectUtils.getConnectMode(position) == 37
        }

        // Pushes online volumes to the gamer component only when the handler reports that the
        // position changed.
        override fun onHandleSei(changed: Boolean, position: OnlineMediaPosition) {
            if (changed) {
                gamerComponent?.setOnlineVolumes(position)
            }
        }

        // Returning false here reports no two positions as equal.
        override fun isSameSei(
            selectPosition: OnlineMediaPosition,
            reflectPosition: OnlineMediaPosition
        ): Boolean {
            return false
        }
    }
    /**
     * Stays null when initAnchor finds no activity or window container; every use goes through a
     * safe call.
     */
    private var anchorManager: GuildHallAnchorPresenter? = null
    //公会厅数据
    private val dataStore = GuildHallInfo()

    /**
     * Returns the one GuildHallInfo instance that is shared with the manage presenter,
     * GuildHallController and OwnerClickerListener.guildHallData.
     */
    private fun getHallInfo(): GuildHallInfo {
        return dataStore
    }

    /**
     * Child component that initAnchor creates and attaches and onDestroy detaches.
     */
    private var gamerComponent: GuildHallGamerComponent? = null

    /**
     * Created in createManageObserver; onSettingsLoaded, updatePkState and onProfileUpdated skip
     * their work while it is null.
     */
    private var manageController: GuildHallMenuManager? = null
    /**
     * The running room-creation chain; startRoomFlow releases it before building a new one.
     */
    private var requestHandle: Task<AnchorSnapshot>? = null
    /**
     * Never reassigned in this class, so every snapshot gets isRestart false and micEnabled true.
     */
    private var canRetry = true
    private val layoutType = 1
    /**
     * Becomes true on the first profile link handled outside PK and is then passed into the SEI
     * frame report.
     */
    private var isLinked = false

    /**
     * Rebuilds seats from cuids and conferenceItems. The template gets the aligned list, the
     * player gets a layout computed in GuildHallManagerRoom mode, and the gamer component gets the
     * unaligned conferenceItems. It is called from updateConferenceList and when the SEI type
     * becomes battle mode.
     */
    private fun refreshLayout() {
        val newListConferenceItem = buildConferenceItems(cuids, conferenceItems)
        applyLayout(seatRects, newListConferenceItem)
        getRoomProfile()?.apply {
            if (AppFeatureConfig.isDebugMode()) ToastUtils.show("sei 更新")
            rootComponent.dispatcher.sendEvent(
                OnLiveModeChangedEvent(ILiveActivity.LiveMode.GuildHallRoom)
            )
            // rtype and link_model fall back to 0 when the profile is missing, and the player is
            // cast to ILayoutPlayer for the calculation.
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
                it.setCustomLayout(layoutInfo.customPlayerLayout)
            }
            // Wraps the raw conferenceItems in a fresh link object, because updateWindow takes a
            // profile link rather than a list.
            val roomProfileLink = RoomProfileLink.DataEntity()
            roomProfileLink.conference_data = RoomProfileLink.DataEntity.ConferenceDataEntity()
            roomProfileLink.conference_data.list = conferenceItems
            gamerComponent?.updateWindow(roomProfileLink, linkMode)
        }
        // Sent even when there is no room profile, carrying the conference view model's current
        // items, or null.
        CmpDispatcher.getInstance()
            .sendEvent(
                GuildHallProfileLinkDataChangeEvent(
                    getLiveActivity()?.run {
                        this.getConferenceViewModel()?.confItems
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
        // Cleared first so the list holds only the rects of the current positions.
        seatRects.clear()
        // Needs the adapter's layouter core to be a GuildHallOwnerLinkWithoutLayouter, because
        // this non-safe cast throws for any other value, null included.
        modeLayouter = getAdapter()?.getLayouterCore() as GuildHallOwnerLinkWithoutLayouter
        positions?.forEachIndexed { _, it ->
            val x = it.x.toInt()
            val y = it.y.toInt()
            val width = it.w.toInt()
            val height = it.h.toInt()
            seatRects.add(Rect(x, y, x + width, y + height))
        }
        val newList = ArrayList<RoomProfileLink.DataEntity.ConferenceItemEntity>()

        // Yields one entry per position, which is the first item whose agora_momoid equals the
        // position id, or an empty entity when none matches. For ids [a, b] and items [b, c] the
        // result is [empty, b]. With null linkItems the result is empty even though seatRects is
        // filled.
        linkItems?.also {
            positions?.forEach { position ->
                val tmpList = ArrayList<RoomProfileLink.DataEntity.ConferenceItemEntity>()
                it.forEach { item ->
                    if (TextUtils.equals(item.agora_momoid, position.id)) {
                        tmpList.add(item)
                    }
                }
                newList.add(tmpList.getOrNull(0) ?: RoomProfileLink.DataEntity.ConferenceItemEntity())
            }
        }
        return newList
    }

    /**
     * Does nothing once the activity is finishing; otherwise it finishes the activity and reopens
     * the same room id as a normal live room with its original source.
     */
    private fun quitToNormalRoom(roomId: String?) {
        if (getLiveActivity()?.nomalActivity?.isFinishing == true) {
            return
        }
        getLiveActivity()?.nomalActivity?.finish()
        LiveNavigator.startLiveRoom(
            getLiveActivity()?.liveContext,
            roomId,
            "guild_hall_star_quit_2_normal",
            getLiveActivity()?.liveData?.originSrc
        )
    }

    /**
     * A battle-mode SEI turns PK on and rebuilds the layout from cuids; any other type turns PK
     * off. The adapter is told to relayout in both cases, and oldSeiType is not consulted.
     */
    private fun onSeiTypeChanged(oldSeiType: Int?, seiType: Int?) {
        if (seiType == GuildHallConstant.BATTLE_MODE) {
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
        // Converter with a fixed 864 by 736 canvas in rect mode; it replaces whatever converter
        // the layouter held before.
        val builder = LayoutParamsBuilder().setWidth(864).setHeight(736).setLayoutMode(LinkLayoutParams.LayoutMode.Rect)
        val screenWidth = ScreenUtils.getScreenWidth()
        val screenHeight = ScreenUtils.getScreenHeight()
        val topOffset = getHallHeight(0.259375f)
        val bottomOffset = getHallSize(0.259375f)
        // The region counts as compact when the screen is shorter than the player height at full
        // width plus both hall offsets.
        val isCompactRegion =
            screenHeight < screenWidth * 0.8518518f + topOffset + bottomOffset


        /**
         * 开启长窗布局的折叠屏且高度不足时，按可用高度计算播放器高度
         */
        if (LiveSettingsConfig.isGuildHallRect() && LiveSettingsConfig.isFoldScreen() && isCompactRegion) {
            // Player height follows the space left after the offsets; with a screen height of 2000
            // and offsets of 300 and 400, height is 1300 / 0.8518518 ≈ 1526, and setSize gets
            // about 1300.
            val height = (screenHeight - topOffset - bottomOffset) / 0.8518518f
            modeLayouter?.setSize(ScreenUtils.dpToPx(10f), (height * 0.8518519f).toInt())
        } else {
            // Otherwise the height scales with the screen width, so a width of 1080 gives (1080 ×
            // 0.8518519).toInt() = 920.
            modeLayouter?.setSize(ScreenUtils.dpToPx(10f), (ScreenUtils.getScreenWidth() * 0.8518519f).toInt())
        }
        modeLayouter?.linkSetConverter = builder
        // Ratio positions are emptied so that only the pixel rects from the SEI drive the windows.
        modeLayouter?.setWindowRatioPositionList(ArrayList())
        modeLayouter?.setWindowRectPositionList(rects ?: ArrayList())

        getTemplate()?.setLinkers(list)
    }

    /**
     * Keeps several places in step on each PK switch: the profile's guildHallPKType (1 or 0), the
     * view status, the publisher business type (126 or 124) and PK mode. Turning PK off also
     * clears conference data, resets hall views, sets the battle channel to 0 and shrinks the
     * layouter to 0 by 0.
     */
    private fun updatePkState(pkStart: Boolean) {
        if (pkStart) {
            getLiveActivity()?.liveData?.profile?.guildHallPKType = 1
            getView()?.onPkStatusChanged(1)
            getTemplate()?.getPublisher()?.switchBusinessType(126)
            setPkMode(true)
        } else {
            getLiveActivity()?.liveData?.profile?.guildHallPKType = 0
            getLiveActivity()?.run {
                this.getConferenceViewModel()?.clear()
            }
            getView()?.onPkStatusChanged(0)
            getTemplate()?.getPublisher()?.switchBusinessType(124)
            anchorManager?.resetHallViews()
            anchorManager?.setBattleChannel(0L)
            modeLayouter?.setSize(0, 0)
            setPkMode(false)
        }
        // Both branches hand the manage menu the PK view model's bounds, which playerRectListener
        // keeps up to date.
        manageController?.setWindowRect(pkStart, getLiveActivity()?.run {
            this.getPkViewModel()?.bounds
        })
    }

    /**
     * Builds the manage presenter over the shared dataStore, using the player rect that the
     * anchor's rect provider returns at this moment. That rect is null if initAnchor created no
     * anchor. A new menu manager's view is installed on the screen, and a refresh request from the
     * menu re-runs onProfileLinkChanged with the current profile link.
     */
    private fun createManageObserver(): GuildHallManagePresenter {
        val manageObserver = GuildHallManagePresenter(
            getTemplate()?.getRoomHolder(),
            getTemplate()?.getPublisher(),
            role,
            dataStore,
            anchorManager?.rectProvider?.rect
        )
        manageController = GuildHallMenuManager(getView())
        getView()?.setManageView(manageController?.getManageView())
        val manageAction = GuildHallController(getLiveActivity(), dataStore)
        manageController?.let {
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
        snapshot.profileData = getLiveActivity()?.liveData?.profile
        // Derived from canRetry, so the two flags always take opposite values.
        snapshot.isRestart = !canRetry
        snapshot.dynamicKey = getLiveActivity()?.liveData?.src
        snapshot.pushType = 1
        snapshot.micEnabled = canRetry
        snapshot.logcolIntsec = 0
        snapshot.privateKey = null
        snapshot.playing = false
        snapshot.linkMode = 0
        snapshot.windowCount = 37
        snapshot.activity = getLiveActivity()
        snapshot.businessType = 124

        // The previous chain is released before the new one starts, so only one creation flow
        // holds requestHandle.
        requestHandle?.release()
        requestHandle = null
        // FullTimeRoomCreator runs only when the profile's master_live equals 0.
        val chain = RequestBuilder().condition(
            snapshot.profileData?.master_live == 0
        ).start(FullTimeRoomCreator<AnchorSnapshot>())
        requestHandle = chain.next(
            CallbackWrapper().wrap<AnchorSnapshot>(
                object : LiveErrorDialog<AnchorSnapshot>(getLiveActivity()?.nomalActivity!!) {
                    override fun onErrorShown(result: Int, code: Int) {
                        getLiveActivity()?.tryFinish()
                    }

                    override fun onErrorDismissed(result: Int, code: Int) {
                        startRoomFlow()
                    }
                }
            )
        ).sync(snapshot)
        // Runs right after the chain is started, using the config's business type or 0.
        getPlayer()?.setBusinessType(getConfig()?.businessType ?: 0)
    }

    /**
     * PK 类型时重新挂载 1 号窗口的画面
     */
    private fun refreshPkWindow() {
        // Applies only to hall link types; window index 1 has its player view removed and added
        // back, and its container is brought to the front.
        val linkType = GuildHallHelper.getMultiMode(getProfileLink())

        if (GuildHallHelper.isHallLinkType(linkType)) {
            val playingWindow = getAdapter()?.getWindowView(1)
            playingWindow?.getPlayerView()?.also {
                playingWindow.removeVideoView()
                playingWindow.addVideoView(it)
            }
            playingWindow?.container?.bringToFront()
        }
    }

    /**
     * The throttler is created lazily on first use with 1000L and then reused; each call pushes
     * 0L, and pushData ignores the value and runs refreshPkWindow.
     */
    private fun postPkWindowRefresh() {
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
     * The order matters here. initAnchor runs before the container is cleared and the room flow
     * starts, super runs next, and the observers come after, with createManageObserver last
     * because it reads the anchor's rect provider. initAnchor dereferences getView() with !!, so
     * the view has to exist before this call.
     */
    override fun onProfileLoaded(roomProfileData: RoomProfile.DataEntity) {
        getLiveActivity()?.apply {
            this.getConferenceViewModel()?.role = role
        }
        pkManager = GuildHallTaskRunner()
        LiveImHelper.attach(getLiveActivity()?.liveData)
        initAnchor()
        getView()?.getContainer()?.removeAllViews()
        startRoomFlow()
        super.onProfileLoaded(roomProfileData)
        val eventMap: MutableMap<String, Any?> = HashMap()
        eventMap["role"] = "ownerOld"
        TraceHelper.getInstance().obtainTrace(
            27,
            TraceHelper.getInstance().getTraceId(),
            "",
        ).report("guildHall", eventMap, false)
        getWindowContainerView()?.let {
            resizeWindowContainer(it)
        }

        getTemplate()?.also {
            // The clicker and the link presenter each get their own OwnerClickerListener, and both
            // read the presenter's live state.
            val menuClicker = GuildHallClicker2<SlaverPublisher>(role)
            menuClicker.connectManager = OwnerClickerListener()
            val linkPresenter = GuildHallLinkPresenter<SlaverPublisher>(role)
            linkPresenter.hallManager = OwnerClickerListener()
            it.addLinkObserver(GuildHallBattleManager(getLiveActivity(), it.getPublisher()))
            it.addLinkObserver(GuildHallCrossServerMutePublishManager(getLiveActivity(), it.getPublisher()))
            it.addLinkObserver(PublisherValueListener(it.getPublisher()))
            it.addClickObserver(menuClicker)
            it.addClickObserver(linkPresenter)
            it.addLinkObserver(createManageObserver())
        }
        SplashRenderer.render(getViewHolder()?.rootContentView, getLiveActivity()?.liveData?.profile?.rawSplash, true)

        // When the player rect moves, this realigns the manage view and score board, stores the
        // rect as the PK bounds and asks the chat area to relayout.
        playerRectListener = object : OnRectChangedListener {
            override fun onRectChanged(playerRect: Rect) {
                getView()?.updateManageViewLayout(playerRect)
                getView()?.updateScoreBoardMargin(playerRect)
                getLiveActivity()?.run {
                    this.getPkViewModel()?.bounds = playerRect
                }
                CmpDispatcher.getInstance().sendEvent(RefreshChatLayoutEvent())
            }
        }
        if (AppFeatureConfig.isDebugMode()) {
            ToastUtils.show("新架构公会厅 - 旧厅主（不上麦）")
        }
        // Registered last and removed in onDestroy.
        addPlayerCallback(callbackListener)
    }

    /**
     * The gamer component gets every profile link, but while a guild hall PK is on the method
     * stops there. Outside PK it clears the conference data, marks the room linked, reapplies the
     * last player rect and shrinks the layouter to 0 by 0 before it passes the link's items to the
     * template.
     */
    override fun onProfileLinkChanged(profileLink: RoomProfileLink.DataEntity) {
        gamerComponent?.updateProfileLink(profileLink)
        gamerComponent?.refreshGiftUsers(
            profileLink.getConferenceItems(),
            getLiveActivity()?.liveData?.profile?.stars
        )
        if (isGuildHallPk(getLiveActivity())) {
            return
        }
        getLiveActivity()?.run {
            this.getConferenceViewModel()?.clear()
        }
        isLinked = true
        getView()?.onPkStatusChanged(0)
        val newListConferenceItem = profileLink.getConferenceItems()
        if (modeLayouter?.getPlayerRect() != null) {
            getPlayer()?.apply {
                setCustomLayout(modeLayouter?.getPlayerRect())
            }
        }
        modeLayouter?.setSize(0, 0)
        getTemplate()?.setLinkers(newListConferenceItem)
        // Publishes the link's multiMode as the shared hall state before super handles the link.
        GuildHallState.updateValue(profileLink.conference_data?.multiMode)
        super.onProfileLinkChanged(profileLink)
        gamerComponent?.updateWindow(profileLink, linkMode)
        getView()?.setSubMode(getLiveActivity()?.liveData?.profile?.sub_mode)
        // Schedules the window 1 remount through the throttler.
        postPkWindowRefresh()
    }


    override fun onSettingsLoaded(settings: RoomSettings.DataEntity) {
        super.onSettingsLoaded(settings)
        // Applies shortcuts only when the manage menu already exists, since createManageObserver
        // builds it in onProfileLoaded.
        manageController?.applyShortcuts(settings)
    }

    override fun onSeiChanged(
        seiInfo: OnlineMediaPosition,
        linkSeatConverter: LinkSeatConverter,
        seiType: Int
    ) {
        super.onSeiChanged(seiInfo, linkSeatConverter, seiType)
        Logger.d("GuildHall.DevLog", "不上麦厅主 onSeiChanged ============ seiType : $seiType - linkSeatConverter : $linkSeatConverter")
        GuildHallWindowPositions()

        // Stored before the type check, so a battle-mode SEI has fresh positions when
        // refreshLayout runs inside onSeiTypeChanged.
        cuids = seiInfo.info?.cuids

        Logger.d(
            "onHandleSeiStyp", "styp : $seiInfo?.info?.styp"
        )

        // Called before setLinkMode, so linkMode still holds the previous type while PK state
        // switches.
        onSeiTypeChanged(linkMode, seiType)
        setLinkMode(seiType)

        GuildHallState.updateValue(seiType)

        // In battle mode the layout has already come from refreshLayout, so the layouter rebinding
        // below is skipped.
        if (seiType == GuildHallConstant.BATTLE_MODE) {
            return
        }

        // Without a room profile nothing below runs.
        getRoomProfile() ?: return

        val layouter = getAdapter()?.getLayouterCore()

        if (layouter is GuildHallOwnerLinkWithoutLayouter) {
            if (AppFeatureConfig.isDebugMode()) {
                ToastUtils.show("GuildHallOwnerLinkWithoutLayouter sei 更新")
            }
            // Takes the SEI's seat converter and empties the previous layouter's rect list before
            // adopting this one, so old SEI rects are not reused.
            layouter.linkSetConverter = linkSeatConverter
            modeLayouter?.setWindowRectPositionList(ArrayList())
            modeLayouter = layouter
            if (layouter.rectListener == null) {
                modeLayouter?.rectListener = playerRectListener
            }
            // The player's custom layout comes from the adopted layouter's current player rect.
            getPlayer()?.setCustomLayout(layouter.getPlayerRect())

            val customData = getProfileLink()?.run {
                this.getConferenceItems()
            }

            getTemplate()?.setLinkers(customData)
            gamerComponent?.updateWindow(getProfileLink(), seiType)
            CmpDispatcher.getInstance().sendEvent(GuildHallProfileLinkDataChangeEvent(customData))
            postPkWindowRefresh()
            CmpDispatcher.getInstance().sendEvent(GuildHallProfileLinkDataChangeEvent(customData))

            // Posted to the task runner so the frame report, which includes the room thumbnail and
            // PK data, runs outside this callback; the report uses the SEI type and the current
            // isLinked.
            pkManager?.post {
                val roomThumb = dispatcher?.sendCall(OnRoomThumbCall()) as String?
                GuildHallFrameReporter.reportLinkStatus(
                    getProfileLink(), getAdapter(),
                    seiType, getLiveActivity()?.liveData?.profile?.roomid, isLinked,
                    roomThumb,
                    getLiveActivity()?.run {
                        this.getPkViewModel()?.pkData
                    },
                    2
                )
            }
        }
    }

    /**
     * After super, the session gets a new layout event handler as its provider and an adapter that
     * joins the window adapter, the session data holder and the window container.
     */
    override fun onSessionAttached(session: TemplateFactory?) {
        super.onSessionAttached(session)
        val eventHandler = GuildHallLayoutEventHandler()
        val layoutBridge = LayouterAdapter(
            getAdapter(),
            session?.getDataHolder(),
            getWindowContainerView()
        )
        session?.setLayoutProvider(eventHandler)
        session?.setLayoutListener(layoutBridge)
    }

    /**
     * The view model stores 0 for a null type, while linkMode keeps the null.
     */
    fun setLinkMode(seiHallType: Int?) {
        getLiveActivity()?.run {
            this.getConferenceViewModel()?.mode = seiHallType ?: 0
        }
        linkMode = seiHallType
    }

    /**
     * Starts at 0, so a first list with status 0 changes no PK state.
     */
    private var linkStatus: Int = 0

    /**
     * Each entity's extJson is rewritten in place with hallPKType 1. PK state switches only when
     * the status differs from the last one: it is on for any status other than 5 and off for 5, so
     * going from 0 to 3 turns PK on and a later 5 turns it off. A status of 5 also skips
     * refreshLayout.
     */
    override fun updateConferenceList(
        conferenceItems: List<RoomProfileLink.DataEntity.ConferenceItemEntity>,
        linkStatus: Int
    ) {
        this.conferenceItems = conferenceItems
        conferenceItems?.forEach {
            val mJsonObject = parseJsonSafe(it.extJson)
            mJsonObject.putOpt("hallPKType",1)
            it.extJson = mJsonObject.toString()
        }
        if (this.linkStatus != linkStatus) {
            updatePkState(!(linkStatus == 5))
            this.linkStatus = linkStatus
        }
        if (linkStatus == 5) {
            return
        }
        refreshLayout()
    }

    override fun subscribeOtherRoom(time: Long, isStart: Boolean, token: String) {
    }

    override fun removeRoom(time: Long) {}

    /**
     * The view receives anchorManager as it is at this moment, which is null until initAnchor has
     * created it.
     */
    override fun createView(windowContainerView: WindowContainerView): GuildHallAnchorView {
        val view = GuildHallAnchorView(getViewHolder(), getAdapter(), anchorManager, getLiveActivity())
        windowView = view
        return view
    }

    override fun onProfileUpdated(roomProfileData: RoomProfile.DataEntity) {
        super.onProfileUpdated(roomProfileData)
        // The random-seat entry is shown only when the activity is a host view, and it stays
        // hidden when the activity is null.
        manageController?.setRandomSeatVisible(getLiveActivity()?.run { this.isHostView() } ?: false)
    }

    /**
     * Component call answered with the current SEI user set, wrapped in the result type.
     */
    @OnCmpCall
    fun getSeiUserSetCall(event: GetSeiUserSetCall): SeiUserSetResult {
        return SeiUserSetResult(getSeiUserSet())
    }

    /**
     * Gives callers the layouter currently bound by SEI or refreshLayout, or null before either
     * has run.
     */
    @OnCmpCall
    fun getMediaLinkLayouterCall(call: GetMediaLinkLayouterCall): AbsMediaLayouter? {
        return modeLayouter
    }

    @OnCmpCall
    fun getScreenRecordUsePlayer(ucall: GetScreenRecordUsePlayerCall): Boolean {
        return true
    }

    /**
     * Audience setup for GuildHallManagerRoom in full-time template mode, with 124 and 37 passed
     * through as given.
     */
    override fun createAudienceConfig(): AudienceConfig {
        return AudienceConfig(
            LiveMode.GuildHallManagerRoom,
            ITemplate.Mode.Fulltime,
            124,
            37
        )
    }

    override fun createLinkAdapter(): OwnerWithoutOnlineLayouter {
        return createOwnerAdapter()
    }

    fun getPlayerRect(): Rect? {
        return modeLayouter?.getPlayerRect()
    }

    /**
     * After super it detaches IM, removes the player callback, clears both view models, detaches
     * the gamer component and the anchor view, and releases the task runner.
     */
    override fun onDestroy() {
        super.onDestroy()
        LiveImHelper.detach()
        removePlayerCallback(callbackListener)
        getLiveActivity()?.run {
            this.getConferenceViewModel()?.clear()
        }
        getLiveActivity()?.run {
            this.getPkViewModel()?.clear()
        }
        detachChild(gamerComponent)
        anchorManager?.detachView(false)
        pkManager?.release()
        pkManager = null
    }

    /**
     * Every finish request opens the exit dialog and answers false; the actual exit happens
     * through the dialog's choice.
     */
    @OnCmpOrderCall
    fun onCanActivityFinish(ucall: OnCanFinishOrderCall): Boolean? {
        showExitDialog()
        return false
    }

    fun getRole(): GuildHallRole {
        return role
    }

    fun createOwnerAdapter(): OwnerWithoutOnlineLayouter {
        return OwnerWithoutOnlineLayouter(
            activity, getLiveActivity()
        )
    }

    fun getLinkMode(): Int? {
        return linkMode
    }

    /**
     * The anchor presenter is created only when both the activity and the window container exist.
     * Its rect provider and frame reporter look up the layouter, link mode and PK data each time
     * they are used. The gamer component is created whatever the outcome and reaches the anchor
     * and role through lambdas, so it sees later values, but getView() must be non-null or the !!
     * throws.
     */
    fun initAnchor() {
        if (getLiveActivity() != null && getWindowContainerView() != null) {
            anchorManager = GuildHallAnchorPresenter(
                getLiveActivity()!!,
                getWindowContainerView()!!
            )
            anchorManager?.attachView(getView()!!)
            anchorManager?.setHallBattlePresenter(this)
            anchorManager?.rectProvider = (object : GamerRectProvider {
                override val rect: Rect?
                    get() = (getAdapter()?.getLayouterCore() as? GuildHallOwnerLinkWithoutLayouter)?.getPlayerRect()
            })
            anchorManager?.setGamerActionListener(
                object : GamerActionListener {
                    override fun onReportFrame() {
                        // This report passes isLinked as true and uses -1 when linkMode is null.
                        val roomThumb = dispatcher?.sendCall(OnRoomThumbCall()) as String?
                        GuildHallFrameReporter.reportLinkStatus(
                            getProfileLink(), getAdapter(), getLinkMode() ?: -1,
                            getLiveActivity()?.liveData?.profile?.roomid, true,
                            roomThumb,
                            getLiveActivity()?.run {
                                this.getPkViewModel()?.pkData
                            },
                            2
                        )
                    }
                }
            )

            anchorManager?.setRole(GuildHallRole.HallOwner)
        }
        val component = GuildHallGamerComponent(getLiveActivity(),
            getView()!!,
            getAdapter(),
            { anchorManager },
            { getRole() }
        )
        gamerComponent = component
        attachChild(component)
    }

    private var refreshTimer: DataThrottler<Long>? = null

    /**
     * Kept so that a second finish request does not stack another dialog while one is showing.
     */
    private var exitDialog: ListDialog? = null

    /**
     * 用户主动关闭
     */
    private fun showExitDialog() {
        // A dialog that exists but is no longer showing is replaced by a new one.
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
            // Index 0 posts an offline request for the room with 0, and any other index closes the
            // room. Both requests are posted without a callback, and the activity finishes right
            // after the choice in either case.
            override fun onItemSelected(index: Int) {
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
        // The end-guide URL comes from the profile extension and is passed as given to the
        // transparent web page, which opens with a fade-in animation.
        CloseRoomRequest(getLiveActivity()?.liveData?.roomId).post(null)
        val intent = Intent(getLiveActivity()?.nomalActivity, TransparentWebActivity::class.java)
        intent.putExtra("url", getLiveActivity()?.liveData?.profileExt?.endGuide)
        getLiveActivity()?.nomalActivity?.startActivity(intent)
        getLiveActivity()?.nomalActivity?.overridePendingTransition(R.anim.hani_popup_alpha_in, 0)
    }

    /**
     * Bridges the connect controller interface to this presenter; its properties read the
     * presenter's current link, windows, view holder and hall data on each access.
     */
    inner class OwnerClickerListener : GuildHallConnectController {

        override val profileLink: RoomProfileLink.DataEntity?
            get() = this@GuildHallOwnerPresenter.getProfileLink()

        override val connectSeats: SparseArray<GuildHallWindowView2>?
            get() = getAdapter()?.getWindowViews()

        override val holderView: PhoneLiveViewHolder?
            get() = this@GuildHallOwnerPresenter.getViewHolder()

        /**
         * Ignores code and extra, so every seat-state update sends the owner back to the normal
         * room for the current room id.
         */
        override fun updateSeatState(code: Int, extra: Int) {
            val roomId: String? = getLiveActivity()?.liveData?.roomId
            quitToNormalRoom(roomId)
        }

        override val guildHallData: GuildHallInfo?
            get() = getHallInfo()

        override fun findConnect(momoId: String): GuildHallWindowView2? {
            return getAdapter()?.findWindow(momoId)
        }

        /**
         * Marks or unmarks the star in the gamer component, then reports the pick with source
         * WINDOW.
         */
        override fun setConnectFlag(momoId: String?, selected: Boolean?) {
            gamerComponent?.pickStar(momoId, selected)

            //公会厅BI
            StatTraceReporter.reportTrace("guildHall.pickStar", mapOf("src" to "WINDOW", "momoid" to momoId))
        }

        override fun closeConnect(roomId: String?, closeReason: Int, runnable: () -> Unit) {
        }

        override fun setConnectText(fromMomoId: String, momoId: String) {
            if (fromMomoId != null && momoId != null) {
                // Asks the anchor presenter to move the seat from fromMomoId to momoId.
                anchorManager?.changeSeatPosition(fromMomoId, momoId)
            }
        }

        override fun putConnect(momoId: String, window: GuildHallWindowView2) {
            if (momoId != null && window != null) {
                // Asks the anchor presenter to follow the user in the given window.
                anchorManager?.followUser(momoId, window)
            }
        }
    }
}
