/*
 * Runs the audience side of a guild hall room, where the viewer watches a multi-seat stream and
 * may apply to join it. attachPlayer builds the battle presenter, the gamer component and the
 * player-rect listener. onAttachPlayer then registers clickers, plugins and observers on the media
 * template. After that, SEI frames (onHandleSei), profile-link updates (handleProfileLink) and
 * conference updates (updateConferenceList) keep the window layout current, switching between a
 * normal seat layout and a battle layout built from per-user rectangles. These paths share
 * mediaLayouter, cuids, conferenceItems, playerRects, linkMode and playerSize, and removeListener
 * tears all of it down.
 */
package com.talvetra.molive.connect.guildhall2.audience

import android.graphics.Rect
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import com.talvetra.mediacore.audio.AudioVolumeWeight
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.api.beans.RoomProfile
import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity.ConferenceItemEntity
import com.talvetra.molive.common.component.common.call.annotation.OnCmpCall
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher
import com.talvetra.molive.common.component.common.evet.annotation.OnCmpEvent
import com.talvetra.molive.common.config.AppFeatureConfig as DebugSettings
import com.talvetra.molive.common.link.getLayoutParams
import com.talvetra.molive.common.link.getLayoutSize
import com.talvetra.molive.common.link.getLinkUserList
import com.talvetra.molive.common.link.getSelfLayoutSize
import com.talvetra.molive.common.link.toLayoutParams
import com.talvetra.molive.common.link.toLinkWindowList
import com.talvetra.molive.common.link.updateSelfLayout
import com.talvetra.molive.common.settings.LiveSettingsConfig
import com.talvetra.molive.common.settings.LiveSettingsConfig as LiveSettingsConfigV1
import com.talvetra.molive.connect.baseconnect.ApplyWithoutZMEvent
import com.talvetra.molive.connect.bean.OnlineMediaPosition
import com.talvetra.molive.connect.common.audience.AudienceModeConfig
import com.talvetra.molive.connect.common.audience.BaseAudienceConnectController
import com.talvetra.molive.connect.common.audience.GetSeiUserSetCall
import com.talvetra.molive.connect.common.audience.SeiUserSetResult as SeiUserSet
import com.talvetra.molive.connect.common.connect.StatusHolder
import com.talvetra.molive.connect.friends.event.RefreshChatLayoutEvent
import com.talvetra.molive.connect.guildhall.common.GuildHallHelper as GuildHallLayoutHelper
import com.talvetra.molive.connect.guildhall.constant.GuildHallConstant
import com.talvetra.molive.connect.guildhall.data.GuildHallInfo
import com.talvetra.molive.connect.guildhall.data.GuildHallPickEvent
import com.talvetra.molive.connect.guildhall.data.GuildHallRole
import com.talvetra.molive.connect.guildhall2.GuildHallWindowView2 as GuildHallLinkWindow
import com.talvetra.molive.connect.guildhall2.common.GuildHallLayoutProvider
import com.talvetra.molive.connect.guildhall2.common.GuildHallSeatConverter
import com.talvetra.molive.connect.guildhall2.common.HallPlayerHelper
import com.talvetra.molive.connect.guildhall2.common.OnRectChangedListener as PlayerRectListener
import com.talvetra.molive.connect.guildhall2.common.clicker.GuildHallConnectController as ClickerCallback
import com.talvetra.molive.connect.guildhall2.common.clicker.GuildHallLinkPresenter as MasterClicker
import com.talvetra.molive.connect.guildhall2.common.clicker.GuildHallClicker2 as SlaverClicker
import com.talvetra.molive.connect.guildhall2.common.gamer.GuildHallGamerComponent as GamerManager
import com.talvetra.molive.connect.guildhall2.common.gamer.HallShareListener
import com.talvetra.molive.connect.guildhall2.common.gamer.GamerRectProvider
import com.talvetra.molive.connect.guildhall2.common.hallbattle.GuildHallBattleCallback as HallBattleListener
import com.talvetra.molive.connect.guildhall2.common.manager.GuildHallManagePresenter as GuildHallManagePlugin
import com.talvetra.molive.connect.guildhall2.common.manager.GuildHallController as GuildHallManagePresenter
import com.talvetra.molive.connect.guildhall2.common.manager.GuildHallMenuManager as GuildHallManageViewHelper
import com.talvetra.molive.connect.guildhall2.common.GuildHallState
import com.talvetra.molive.connect.guildhall2.mask.MaskChoiceDialog as LinkTypeSelectDialog
import com.talvetra.molive.connect.guildhall2.mask.SelfLinkTypePresenter as MaskLinkTypeHandler
import com.talvetra.molive.connect.guildhall2.utils.StatTraceReporter as GuildHallStatLog
import com.talvetra.molive.connect.guildhall2.utils.GuildHallUtils
import com.talvetra.molive.connect.guildhall2.utils.getLinkCache
import com.talvetra.molive.connect.guildhall2.utils.getRoomCache
import com.talvetra.molive.connect.guildhall2.utils.isHostView
import com.talvetra.molive.connect.guildhall2.utils.isHallMaskMode
import com.talvetra.molive.connect.guildhall2.utils.isSameSize
import com.talvetra.molive.connect.guildhall2.utils.readMaskType
import com.talvetra.molive.connect.guildhall2.utils.reportHallInfo
import com.talvetra.molive.connect.guildhall2.utils.parseJsonSafe
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.foundation.eventcenter.event.GuildHallProfileLinkDataChangeEvent
import com.talvetra.molive.foundation.eventcenter.event.ShowHallMaskProfileCardEvent
import com.talvetra.molive.foundation.eventcenter.event.StartLinkPanelEvent
import com.talvetra.molive.connect.guildhall2.audience.StartLinkPanelSubscriber
import com.talvetra.molive.foundation.log.Logger as LiveLog
import com.talvetra.molive.foundation.throttle.DataThrottler as DataThrottle
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.foundation.util.ToastUtils as Toaster
import com.talvetra.molive.gui.activities.live.PhoneLiveFragment
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.component.common.activity.event.OnActivityPermissionGrantedEvent
import com.talvetra.molive.gui.activities.live.component.common.activity.event.OnRoomThumbCall
import com.talvetra.molive.gui.activities.live.component.common.live.call.GetMediaLinkLayouterCall
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnLiveModeChangedEvent
import com.talvetra.molive.gui.activities.live.medialayout.layouter.AbsMediaLayouter
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder
import android.app.Dialog
import com.talvetra.molive.livesdk.chain.error.TaskChainException
import com.talvetra.molive.livesdk.room.LiveRoomHolder as LinkConfig
import com.talvetra.molive.livesdk.layouter.core.BaseLayouterAdapter as LinkLayoutAdapter
import com.talvetra.molive.livesdk.layouter.converter.seat.SeatConverter
import com.talvetra.molive.livesdk.layouter.data.WindowData as ILayoutWindowData
import com.talvetra.molive.livesdk.layouter.data.LinkSeatConverter as LinkLayoutData
import com.talvetra.molive.livesdk.layouter.data.LinkLayoutParams
import com.talvetra.molive.livesdk.layouter.data.WindowData as LinkWindowData
import com.talvetra.molive.livesdk.layouter.view.WindowView as LayoutWindowView
import com.talvetra.molive.livesdk.template.base.ITemplate
import com.talvetra.molive.livesdk.template.fulltime.master.sdk.FulltimeMasterSdk as MasterSdkTemplate
import com.talvetra.molive.livesdk.template.fulltime.slaver.plugin.SlaverPlugin as SlaverLinkPlugin
import com.talvetra.molive.livesdk.template.observer.link.ILinkTypeObserver
import com.talvetra.molive.livesdk.template.observer.core.SimpleLinkStateObserver
import com.talvetra.molive.media.MediaReportLogManager
import com.talvetra.molive.mediasdk.params.MediaSdkParams
import com.talvetra.molive.mediasdk.template.ErrorType
import com.talvetra.molive.mediasdk.template.MediaSdkTemplate
import com.talvetra.molive.mediasdk.template.MediaTemplateBuilder
import com.talvetra.molive.mediasdk.template.TemplateErrorHandler
import com.talvetra.molive.mediasdk.template.startApplyConnect
import com.talvetra.molive.mediasdk.wrapper.MediaSdkWrapper
import com.talvetra.molive.mediasdk.wrapper.MediaWrapper
import com.talvetra.molive.okim.liveim.helper.LiveImHelper as ImRoomHolder
import com.talvetra.molive.social.hide
import com.talvetra.molive.social.show
import com.talvetra.molive.social.live.component.common.linktype.LinkTypeModule as LinkTypeObserver
import com.talvetra.molive.social.radio.RadioSeiListener
import com.talvetra.molive.statistic.trace.helper.TraceHelper

/**
 * Audience controller tied to a fulltime master SDK template, AudienceWindowView,
 * AudienceConnectManager and LinkConfig; it also serves as the battle listener that attachPlayer
 * hands to the battle presenter.
 */
class GuildHallAudienceController :
    BaseAudienceConnectController<MediaSdkParams, MasterSdkTemplate<MediaSdkParams>, AudienceWindowView, AudienceConnectManager, LinkConfig>(),
    HallBattleListener {
    /**
     * Position entries from the latest SEI; mapBattleItems turns them into rectangles and matches
     * them to conference items.
     */
    private var cuids: List<OnlineMediaPosition.HasBean>? = null
    /**
     * Latest list from updateConferenceList, matched against cuids by agora_momoid when a battle
     * layout is built.
     */
    private var conferenceItems: List<ConferenceItemEntity>? = null
    /**
     * Custom window rectangles for the battle layout, cleared and rebuilt on each mapBattleItems
     * call.
     */
    private var playerRects: MutableList<Rect> = ArrayList()
    /**
     * Cached SEI layouter; onHandleSei sets it only while it is null, mapBattleItems reassigns it
     * on every call, and getMediaLinkLayouterCall returns it.
     */
    private var mediaLayouter: GuildHallSeiLinkLayouter? = null
    private var mediaSdkParams = MediaSdkParams()
    /**
     * Created on first use in startSurfaceCheck and kept for the life of the controller.
     */
    private var pollTimer: DataThrottle<Long>? = null
    /**
     * Last value passed to updateLinkMode, either the SEI styp or the profile link's multi mode;
     * forwarded to gamerManager.updateWindow.
     */
    private var linkMode: Int? = GuildHallConstant.DEFAULT_MODE
    /**
     * Never reassigned in this class, so every clicker, plugin and cache entry built here receives
     * the audience role.
     */
    private var hallRole: GuildHallRole = GuildHallRole.Audience
    private var battleController: AudienceHallPresenter? = null
    /**
     * One instance shared by the manage plugin, the manage presenter and
     * LinkClickerListener.guildHallData.
     */
    private val hallData = GuildHallInfo()
    private var gamerManager: GamerManager? = null
    private var liveFragment: PhoneLiveFragment? = null
    private var playerRectListener: PlayerRectListener? = null
    private var hallPlayerHelper: HallPlayerHelper? = null
    /**
     * Forwards each SEI position payload to the gamer component as online volumes; registered in
     * onAttachPlayer and removed and released in removeListener.
     */
    private val playerListener = RadioSeiListener(37, true) { seiInfo: OnlineMediaPosition ->
        gamerManager?.setOnlineVolumes(seiInfo)
    }
    private var masterClicker: MasterClicker<MediaSdkWrapper>? = null
    private var slaverClicker: SlaverClicker<MediaSdkWrapper>? = null
    private var manageViewHelper: GuildHallManageViewHelper? = null
    /**
     * Built on the first getMaskDialog call, so the activity must be available by then.
     */
    private val maskView = lazy {
        LinkTypeSelectDialog(activity)
    }
    internal var linkDialog: Dialog? = null
    internal var waitDialog: Dialog? = null
    /**
     * Stays false until handleProfileLink has run once; the deferred hall report in onHandleSei
     * sends its current value.
     */
    private var seiLayoutReady: Boolean = false
    /**
     * Seat argument passed to toLinkWindowList on both the SEI path and the offline profile-link
     * path.
     */
    private val defaultSeat = 1
    /**
     * Last player rect bottom seen in handleProfileLink, so a chat relayout event is sent only
     * when the bottom edge moves.
     */
    private var lastPlayerBottom: Int = 0
    /**
     * Last self-layout size applied in checkSelfLayout; cleared by disconnect and by the template
     * error handler so the next size is applied again.
     */
    private var playerSize: Pair<Int, Int>? = null
    /**
     * Last status seen by updateConferenceList; switchBattleMode runs only when the status
     * differs, so a first status other than 0 triggers a switch.
     */
    private var currentMode: Int = 0

    /**
     * Builds the helpers that the later callbacks rely on; it must run before onAttachPlayer,
     * because createManagePlugin reads battleController and the SEI path uses gamerManager and
     * playerRectListener.
     */
    override fun attachPlayer(
        activity: ILiveActivity?,
        container: WindowContainerView?,
        player: DecoratePlayer?,
        viewHolder: PhoneLiveViewHolder
    ) {
        super.attachPlayer(activity, container, player, viewHolder)
        // Attached here and detached in removeListener.
        ImRoomHolder.attach(activity?.liveData)

        // The battle presenter exists only when both a live activity and a container are present;
        // every later use goes through ?., so without it battle views, the rect provider and the
        // share report are skipped.
        if (getLiveActivity() != null && container != null) {
            battleController = AudienceHallPresenter(getLiveActivity()!!, container, player)
            battleController?.attachView(view)
            battleController?.setHallBattlePresenter(this)
            // Reads playerRect from whatever SEI layouter the link manager holds at call time, so
            // callers always get the current rectangle and not a copy taken here.
            battleController?.rectProvider = object : GamerRectProvider {
                override val rect: Rect? get() {
                    val layouter = getLinkManager()?.getSeiLayouter()
                    return (layouter as GuildHallSeiLinkLayouter).playerRect
                }
            }
            // The share report passes true as the readiness flag, whereas the SEI path passes
            // seiLayoutReady; the other arguments are gathered the same way.
            battleController?.setThumbListener(object : HallShareListener {
                override fun onShare() {
                    val thumb: String? = dispatcher?.sendCall(OnRoomThumbCall())
                    val profile = getProfileLinkData()
                    val adapter = getLinkManager()
                    val layoutType =
                        GuildHallLayoutHelper.getMultiModeOr(getProfileLinkData(), GuildHallConstant.DEFAULT_LAYOUT)
                    val roomId = getLiveActivity()?.liveData?.profile?.roomid
                    val pkData = getLiveActivity()?.let {
                        getRoomCache(it)
                    }?.pkData
                    reportHallInfo(
                        profile,
                        adapter,
                        layoutType,
                        roomId,
                        true,
                        thumb,
                        pkData,
                        2
                    )

                }
            })
            battleController?.setRole(hallRole)
        }

        if (activity is PhoneLiveFragment) {
            liveFragment = activity
        }
        // The two lambdas let the gamer component read the current battle presenter and role on
        // demand. The connect view must already exist at this point because it is unwrapped with
        // !!.
        val manager = GamerManager(
            getLiveActivity(),
            view!!,
            getLinkManager(),
            { getGuildHallBattle() },
            { getHallRole() })
        gamerManager = manager
        // Registered as a child component here and detached in removeListener.
        attachChild(manager)
        // Installed on the SEI layouter only when none is set yet; on each change it moves the
        // manage view, stores the rect as the room cache bounds and asks the chat to relayout.
        playerRectListener = object : PlayerRectListener {
            override fun onRectChanged(playerRect: Rect) {
                this@GuildHallAudienceController.view?.updateManageViewLayout(playerRect)
                getLiveActivity()?.let {
                    getRoomCache(it)?.bounds = playerRect
                }

                CmpDispatcher.getInstance()
                    .sendEvent(RefreshChatLayoutEvent())

            }
        }
        // Used to post the hall report after SEI handling; released in removeListener.
        hallPlayerHelper = HallPlayerHelper()
    }

    override fun onLinkStarted(time: Long, enabled: Boolean, token: String) {
    }

    override fun onLinkFinished(time: Long) {
    }

    /**
     * Applies one SEI frame. It parses the layout, records cuids and the link mode, switches
     * battle or normal mode, and in normal mode pushes layout data and link users to the layouter,
     * gamer component and template. It ends by scheduling a surface check and a deferred hall
     * report.
     */
    override fun onHandleSei(seiInfo: OnlineMediaPosition, linkSeatConvert: LinkLayoutData, seiMode: Int) {
        val layoutData = toLayoutParams(seiInfo)
        // An unparsable SEI is only traced, so every earlier layout and mode stays in place.
        if (layoutData == null) {
            GuildHallStatLog.reportTrace(
                "guildHall.seiLog", mapOf(
                    "src" to "MediaAudience",
                    "seiInfo" to GuildHallStatLog.toJson(seiInfo)
                )
            )
            return
        }
        // Stored before onSeiModeChanged because refreshBattleLayout reads cuids when styp is the
        // battle mode.
        cuids = seiInfo.info?.cuids
        val styp = seiInfo.info?.styp
        // Battle switching keys off styp here, while the early return below keys off seiMode.
        onSeiModeChanged(seiMode, styp, seiInfo)
        updateLinkMode(seiInfo.info?.styp ?: 0)
        GuildHallState.updateValue(seiMode)

        // In battle mode the normal seat layout below is skipped entirely.
        if (seiMode == GuildHallConstant.BATTLE_MODE) {
            return
        }
        // Clears any battle area left from a previous battle layout before the normal layout is
        // applied.
        mediaLayouter?.setBattleArea(0, 0)
        val layoutHelper = getLinkManager()?.getSeiLayouter()
        LiveLog.d(
            "MediaLayout",
            "onHandleSei === mediaLayoutHelper : $layoutHelper"
        )
        // Records which layouter class was found when it is not the guild hall type; the layout
        // steps below then do nothing.
        if (layoutHelper == null || layoutHelper !is GuildHallSeiLinkLayouter) {
            GuildHallStatLog.reportTrace(
                "guildHall.seiLog", mapOf(
                    "src" to "MediaAudience",
                    "curMediaLayouter" to (layoutHelper as Any?)?.javaClass?.simpleName
                )
            )
        }
        if (layoutHelper is GuildHallSeiLinkLayouter) {
            if (DebugSettings.isDebugMode()) {
                Toaster.show("sei 更新")
            }
            // Kept from the first SEI that finds the guild hall layouter; later frames reuse this
            // instance.
            if (mediaLayouter == null) {
                mediaLayouter = layoutHelper
            }
            mediaLayouter?.setLayoutData(layoutData)
            // An empty list drops the custom rectangles that applyBattleLayout may have set.
            mediaLayouter?.setCustomRects(ArrayList())
            val rectListener = mediaLayouter?.getPlayerRectListener()
            // The listener is set only once, so an existing listener on the layouter is never
            // replaced.
            if (rectListener == null) {
                mediaLayouter?.setPlayerRectListener(playerRectListener)
            }
            LiveLog.d("MediaLayout", "curMediaLayouter : ${layoutHelper.hashCode()}")
            val profileLink = getProfileLinkData()
            // With no profile link, both the gift users and the template windows receive null.
            val linkUsers = if (profileLink != null) {
                toLinkWindowList(profileLink, hallRoleIdOf(), getAnchorId(), defaultSeat)
            } else {
                null
            }
            gamerManager?.refreshGiftUsers(linkUsers, getLiveActivity()?.liveData?.profile?.stars)
            // When the gamer component reports the users as pickable, a pick event from the
            // windows is broadcast and the star is picked with false.
            if (gamerManager?.isHallPickable(linkUsers) == true) {
                CmpDispatcher.getInstance()
                    .sendEvent(
                        GuildHallPickEvent(
                            getLiveActivity()?.liveData?.starId,
                            "from_windows"
                        )
                    )
                gamerManager?.pickStar(getLiveActivity()?.liveData?.starId, false)
            }
            getMediaTemplate()?.updateWindows(linkUsers)
            // SEI position handling needs a profile link, so it is skipped until one has arrived.
            if (getProfileLinkData() != null) {
                handleSeiPosition(seiInfo)
            }
            logLinkState("sei")

            view?.setSubMode(getLiveActivity()?.liveData?.profile?.sub_mode)
            gamerManager?.updateWindow(getLiveActivity()?.liveData?.profileLink, seiMode)
            CmpDispatcher.getInstance()
                .sendEvent(GuildHallProfileLinkDataChangeEvent(linkUsers))
            // Each SEI frame pushes a surface check, which may re-attach the player view of window
            // 1.
            startSurfaceCheck()
            // Posted so the report runs after the layout work above; it reads seiLayoutReady at
            // run time, which is false until a profile link has been handled.
            hallPlayerHelper?.post {
                val thumb: String? = dispatcher?.sendCall(OnRoomThumbCall())
                val profile = getProfileLinkData()
                val adapter = getLinkManager()
                val layoutType =
                    GuildHallLayoutHelper.getMultiModeOr(getProfileLinkData(), GuildHallConstant.DEFAULT_LAYOUT)
                val roomId = getLiveActivity()?.liveData?.profile?.roomid
                val pkData = getLiveActivity()?.let {
                    getRoomCache(it)
                }?.pkData
                reportHallInfo(
                    profile,
                    adapter,
                    layoutType,
                    roomId,
                    seiLayoutReady,
                    thumb,
                    pkData,
                    2
                )

            }
        }
    }

    /**
     * Second stage of setup. It records the role and link type, registers clickers, the manage and
     * link-type observers, the slaver plugin and a volume observer on the template, then starts
     * the link-panel subscriber and the SEI listener.
     */
    override fun onAttachPlayer(roomProfileData: RoomProfile.DataEntity, player: DecoratePlayer?) {
        super.onAttachPlayer(roomProfileData, player)
        initLinkState()

        TraceHelper.getInstance().trace(
            27,
            "guildHall",
            "多人互动「观众」，使用 MediaSDK !!!"
        )
        getLiveActivity()?.let {
            // Stores the role in the link cache so other components reading that cache see the
            // audience role.
            getLinkCache(it)?.role = hallRole
        }
        // Link type comes from getModeConfig, which is 124 for this controller.
        updateLinkType(getModeConfig().getLinkType())
        val map = HashMap<String, String>()
        map["role"] = "audience"
        TraceHelper.getInstance()
            .obtainTrace(27, TraceHelper.getInstance().getTraceId(), "")
            .report("guildHall", map, false)
        view?.setSubMode(roomProfileData.sub_mode)

        // Both clickers get their own LinkClickerListener and are registered only when a template
        // exists; the manage plugin reads the battle rect once while it is built.
        getMediaTemplate()?.let { template ->
            masterClicker =
                MasterClicker(hallRole)
            masterClicker?.hallManager = LinkClickerListener()
            template.addClickObserver(masterClicker)

            slaverClicker =
                SlaverClicker(hallRole)
            slaverClicker?.connectManager = LinkClickerListener()
            template.addClickObserver(slaverClicker)

            template.addStateObserver(createManagePlugin())
            template.addLinkObserver(createLinkTypeObserver())
        }
        // Added through a separate template lookup, after the observers above.
        getMediaTemplate()?.addLinkObserver(createSlaverPlugin())
        if (DebugSettings.isDebugMode()) {
            Toaster.show("新架构公会厅 - 观众端")
        }
        // Passes each audio volume weight array to the connect view after the base observer
        // handles it.
        getMediaTemplate()?.addStateObserver(object : SimpleLinkStateObserver<LinkWindowData>() {
            override fun onAudioVolumeChange(weights: Array<AudioVolumeWeight>) {
                super.onAudioVolumeChange(weights)
                this@GuildHallAudienceController.view?.onVolumeWeights(weights)
            }
        })
        // Both registrations are undone in removeListener.
        startLinkPanelSubscriber.register()
        addSeiListener(playerListener)
    }

    /**
     * Tears down in a fixed order: the SEI listener is removed and released before the base
     * teardown, then the IM holder, view, gamer component, caches, battle presenter and player
     * helper are cleared. Fields set to null make later callbacks skip their work through ?..
     */
    override fun removeListener() {
        removeSeiListener(playerListener)
        playerListener.release()
        super.removeListener()
        MediaReportLogManager.getInstance().unregister()

        ImRoomHolder.detach()
        view?.onClear()
        detachChild(gamerManager)
        gamerManager = null
        startLinkPanelSubscriber.unregister()
        // Both per-activity caches are cleared so no role, mode, bounds or mask type outlives this
        // controller.
        getLiveActivity()?.let {
            getLinkCache(it)?.clear()
        }
        getLiveActivity()?.let {
            getRoomCache(it)?.clear()
        }
        // The battle presenter resets and hides its views before it detaches with true, and is
        // then dropped.
        battleController?.resetHallViews()
        battleController?.hidePkViews()
        battleController?.detachView(true)
        battleController = null
        hallPlayerHelper?.release()
        hallPlayerHelper = null
    }

    /**
     * Builds the battle layout from cuids and conferenceItems. When an SEI is current it also
     * announces the guild hall live mode and passes the gamer component a profile link that holds
     * only the conference list. The conference change event is always sent, carrying the link
     * cache's items, which may be null.
     */
    private fun refreshBattleLayout() {
        val guildHallProfileList = mapBattleItems(cuids, conferenceItems)
        applyBattleLayout(playerRects, guildHallProfileList)
        if (getCurrentSei() != null) {
            if (DebugSettings.isDebugMode()) {
                Toaster.show("battle sei 更新")
            }
            rootComponent.dispatcher.sendEvent(OnLiveModeChangedEvent(ILiveActivity.LiveMode.GuildHallRoom))
            // A new profile link whose conference data holds only conferenceItems, used so the
            // gamer component can refresh its windows in battle mode.
            val roomProfileLink = RoomProfileLink.DataEntity()
            roomProfileLink.conference_data = RoomProfileLink.DataEntity.ConferenceDataEntity()
            roomProfileLink.conference_data.list = conferenceItems
            gamerManager?.updateWindow(roomProfileLink, linkMode)
        }
        CmpDispatcher.getInstance()
            .sendEvent(
                GuildHallProfileLinkDataChangeEvent(
                    getLiveActivity()?.let {
                        getLinkCache(it)
                    }?.confItems
                )
            )
    }

    /**
     * Returns one conference item per SEI position and in the same order, so item i belongs to
     * playerRects[i]. As a side effect it rebuilds playerRects and refreshes mediaLayouter.
     */
    private fun mapBattleItems(
        list: List<OnlineMediaPosition.HasBean>?,
        list1: List<ConferenceItemEntity>?
    ): List<ConferenceItemEntity> {
        playerRects.clear()
        // The safe cast leaves mediaLayouter null when the link manager holds another layouter
        // type, and every later layouter call here then does nothing.
        mediaLayouter = getLinkManager()?.getSeiLayouter() as? GuildHallSeiLinkLayouter
        if (mediaLayouter?.getPlayerRectListener() == null) {
            mediaLayouter?.setPlayerRectListener(playerRectListener)
        }
        list?.forEach { hasBean ->
            val left = hasBean.x.toInt()
            // Coordinates are truncated by toInt; for example x=10, y=20, w=100, h=50 gives
            // Rect(10, 20, 110, 70).
            val top = hasBean.y.toInt()
            val width = hasBean.w.toInt()
            val height = hasBean.h.toInt()
            playerRects.add(Rect(left, top, width + left, height + top))
        }
        val tmpList = ArrayList<ConferenceItemEntity>()
        // If either list is null the result is empty even though playerRects may be filled. A
        // position with no match gets a blank item to keep the indices aligned; with duplicate ids
        // the first match wins.
        if (list1 != null && list != null) {
            list.forEach { hasBean ->
                val entity = list1.filter {
                    TextUtils.equals(it.agora_momoid, hasBean.id)
                }.getOrNull(0) ?: ConferenceItemEntity()
                tmpList.add(entity)
            }
        }
        return tmpList
    }

    /**
     * Sets a fixed 864 by 736 rect-mode layout, clears the seat data so only the custom rectangles
     * place windows, and hands the matched items to the template.
     */
    private fun applyBattleLayout(list: List<Rect>, list1: List<ConferenceItemEntity>?) {
        val layoutParams = LinkLayoutData().setWidth(864).setHeight(736).setLayoutMode(
            LinkLayoutParams.LayoutMode.Rect
        )
        var width = ScreenUtils.getScreenWidth()
        // Fold screens size the battle area from the fold width and not the full screen width.
        if (LiveSettingsConfig.isFoldScreen()) {
            width = ScreenUtils.getFoldScreenWidth()
        }
        // Passes 10 dp and a value proportional to the chosen screen width.
        mediaLayouter?.setBattleArea(ScreenUtils.dpToPx(10.0f), (width * 0.8518519f).toInt())
        mediaLayouter?.setLayoutData(layoutParams)
        mediaLayouter?.setSeatDataList(ArrayList())
        mediaLayouter?.setCustomRects(list)

        getMediaTemplate()?.updateWindows(list1)
    }

    /**
     * The throttler is created once with 1000L, and each call pushes a value that pushData ignores
     * before it runs resetBattleSurface.
     */
    private fun startSurfaceCheck() {
        if (pollTimer == null) {
            pollTimer = object : DataThrottle<Long>(1000L) {
                override fun pushData(data: Long) {
                    resetBattleSurface()
                }
            }
        }
        pollTimer?.addData(0L)
    }

    /**
     * For layouts that need it, removes and re-adds the player view of the window at position 1
     * and brings its container to the front; nothing happens unless both the window and its player
     * view exist.
     */
    private fun resetBattleSurface() {
        val layout = GuildHallLayoutHelper.getMultiMode(getProfileLinkData())
        if (GuildHallLayoutHelper.needResetSurface(layout)) {
            val window = getLinkManager()?.getWindowView(1)
            val view = window?.getPlayerView()
            if (window != null && view != null) {
                window.removeVideoView()
                window.addVideoView(view)
            }
            window?.container?.bringToFront()
        }
    }

    /**
     * Builds the manage plugin together with its view helper and presenter. The bind callback
     * shows or hides the waiting window, and on show it re-runs handleProfileLink with the current
     * profile link so the windows are rebuilt.
     */
    private fun createManagePlugin(): GuildHallManagePlugin {
        val plugin = GuildHallManagePlugin(
            getMediaTemplate()?.getLinkConfig(),
            getMediaWrapper(),
            hallRole,
            hallData,
            battleController?.rectProvider?.rect
        )
        // A new helper is created on each call and its manage view replaces the one on the connect
        // view.
        manageViewHelper = GuildHallManageViewHelper(view)
        view?.setManageView(manageViewHelper?.getManageView())
        val presenter = GuildHallManagePresenter(getLiveActivity(), hallData)
        manageViewHelper?.let {
            plugin.bind(it, null, presenter) { show: Boolean ->
                if (show) {
                    getViewHolder()?.waitWindowView?.show()
                } else {
                    getViewHolder()?.waitWindowView?.hide()
                }
                if (show) {
                    getProfileLinkData()?.let { profileLink ->
                        handleProfileLink(profileLink, true)
                    }
                }
            }
        }
        return plugin
    }

    /**
     * Wraps the waiting window view and the template's status holder in an audience link plugin,
     * with 15 passed through as given.
     */
    private fun createSlaverPlugin(): SlaverLinkPlugin<MediaWrapper?> {
        val waitWindowView = getViewHolder()?.waitWindowView
        val statusHolder = getMediaTemplate()?.getStatusHolder()
        return AudienceLinkPlugin(this, waitWindowView, 15, statusHolder)
    }

    /**
     * Read through the lambda given to the gamer component in attachPlayer.
     */
    fun getHallRole(): GuildHallRole = hallRole

    fun getGuildHallBattle(): AudienceHallPresenter? = battleController

    private fun getHallData(): GuildHallInfo {
        return hallData
    }

    /**
     * The mask link-type handler and the observer share the same template link config; both are
     * null-tolerant lookups.
     */
    private fun createLinkTypeObserver(): ILinkTypeObserver<MediaSdkWrapper> {
        val handler = MaskLinkTypeHandler(
            activity,
            getMediaTemplate()?.getLinkConfig()
        )
        return LinkTypeObserver(activity, getMediaTemplate()?.getLinkConfig(), handler)
    }

    internal fun getMaskDialog(): LinkTypeSelectDialog {
        return maskView.value
    }

    /**
     * Preselects the mask type stored in the room cache, binds a listener that carries the seat
     * position and source, then shows the dialog.
     */
    private fun showMaskDialog(position: Int, source: String) {
        getMaskDialog().selectByLinkType(getLiveActivity()?.let { getRoomCache(it) }?.maskType)
        getMaskDialog().setOnSelectedListener(LinkPositionAction(this, position, source))
        getMaskDialog().show()
    }

    /**
     * Applies a profile link. It updates the gamer component, sizes the SEI layouter and stores
     * its player rect, and for non-host viewers either refreshes the connected user's own layout
     * (when online) or rebuilds the windows (when offline and refreshWindows is true).
     */
    private fun handleProfileLink(entity: RoomProfileLink.DataEntity, refreshWindows: Boolean) {
        gamerManager?.updateProfileLink(entity)
        if (isLinkOnline()) {
            gamerManager?.refreshGiftUsers(getLinkUserList(entity), getLiveActivity()?.liveData?.profile?.stars)
        }
        // Set before the host check below, so host views also mark the layout as ready.
        seiLayoutReady = true
        if (getLinkManager()?.getSeiLayouter() is GuildHallSeiLinkLayouter) {
            val size = getLayoutSize(entity)
            // A zero width or height skips the ratio, which also avoids dividing by zero; a size
            // of (720, 1280) gives 1280 / 720, about 1.78.
            if (size != null && size.first * size.second != 0) {
                (getLinkManager()?.getSeiLayouter() as GuildHallSeiLinkLayouter)
                    .setAspectRatio(size.second.toFloat() / size.first)
            }
            val playerRect = (getLinkManager()?.getSeiLayouter() as GuildHallSeiLinkLayouter).playerRect
            getLiveActivity()?.let {
                getRoomCache(it)?.bounds = playerRect
            }
            view?.updateManageViewLayout(playerRect)
            // Only a change in the bottom edge triggers the chat relayout, so repeated updates
            // with the same rect send no event.
            if (lastPlayerBottom != playerRect.bottom) {
                CmpDispatcher.getInstance().sendEvent(RefreshChatLayoutEvent())
                lastPlayerBottom = playerRect.bottom
            }
        }
        view?.setSubMode(getLiveActivity()?.liveData?.profile?.sub_mode)
        // Host views stop here; the link cache reset, self layout and window refresh below run
        // only for other viewers.
        if (getLiveActivity().isHostView()) {
            return
        }
        logSurfaceStatus()
        view?.onPkStatusChanged(0)
        // Cleared before this link is applied, so cached battle or mask data from an earlier link
        // is not reused.
        getLiveActivity()?.let {
            getLinkCache(it)?.clear()
        }
        if (isLinkOnline()) {
            LiveLog.d("GuildHall.Link", "player Online = true")
            // Adjusts the connected user's own layout first, then applies the layout params
            // derived from the link.
            checkSelfLayout(entity)
            getLayoutParams(entity)?.let {
                mediaLayouter?.setLayoutData(it)
            }
            entity.conference_data?.list?.forEach {
                // Items without a resolvable link type default to 1 before the template sees them.
                it.setLinkType(GuildHallUtils.getEntityLinkType(it) ?: 1)
            }
            val activity = getLiveActivity()
            if (activity != null && activity.isHallMaskMode()) {
                val maskType = readMaskType(getLiveActivity())
                // A mask type of 1 turns local video off; any other value turns it on, and the
                // value is kept in the room cache.
                getMediaTemplate()?.getMediaWrapper()?.setVideoEnabled(maskType != 1)
                getLiveActivity()?.let {
                    getRoomCache(it)?.maskType = maskType
                }
            }
            getMediaTemplate()?.updateProfile(entity)
        } else {
            LiveLog.d("GuildHall.Link", "player Online = false --- 普通观众")
            // Plain viewers rebuild the windows only when the caller asks for it; both callers
            // here pass true.
            if (refreshWindows) {
                val list = toLinkWindowList(entity, hallRoleIdOf(), getAnchorId(), defaultSeat)
                getMediaTemplate()?.updateWindows(list)
            }
        }
        logLinkState()
        // Uses the link data held by the live activity together with the stored linkMode, with
        // true as the third argument.
        gamerManager?.updateWindow(getLiveActivity()?.liveData?.profileLink, linkMode, true)
        // The conference change event is sent only to connected users.
        if (isLinkOnline()) {
            CmpDispatcher.getInstance()
                .sendEvent(GuildHallProfileLinkDataChangeEvent(entity.conference_data?.list))
        }
        startSurfaceCheck()
    }

    /**
     * Reapplies the connected user's own window layout only when all of these hold: a media
     * wrapper exists, the user is in the conference list, the user's window can be found, the
     * multi mode is nonzero, and the size differs from playerSize.
     */
    private fun checkSelfLayout(entity: RoomProfileLink.DataEntity?) {
        if (getMediaWrapper() != null && entity != null) {
            val list = entity.conference_data?.list ?: return
            val anchorLinkData = list.firstOrNull {
                TextUtils.equals(it.momoid, AccountManager.getMomoId())
            } ?: return
            val linkManager = getLinkManager()
            // The window check applies only when a link manager exists; without one the method
            // carries on.
            if (linkManager != null && linkManager.findWindowByUid(anchorLinkData.agora_momoid) == null) {
                return
            }
            if ((entity.conference_data?.multiMode ?: 0) == 0) {
                return
            }
            // Updates linkMode from the profile link's multi mode before the size comparison.
            updateLinkMode(GuildHallLayoutHelper.getMultiMode(entity))
            val size = getSelfLayoutSize(entity, AccountManager.getMomoId())
            // Comparing with playerSize avoids repeated updateSelfLayout calls for the same size;
            // a null playerSize after disconnect always counts as different.
            if (size != null && !size.isSameSize(playerSize)) {
                playerSize = size
                getMediaWrapper()?.let {
                    updateSelfLayout(it, entity, AccountManager.getMomoId())
                }
            }
        }
    }

    /**
     * Logs, for each window position, whether its player view is visible.
     */
    private fun logSurfaceStatus() {
        var linkWindows = ""
        val windows = getLinkManager()?.windowViews
        if (windows != null) {
            for (i in 0 until windows.size()) {
                val pos = windows.keyAt(i)
                val window = windows.valueAt(i)
                linkWindows += "[pos: $pos -> surface: ${window.getPlayerView()?.visibility == View.VISIBLE}]"

            }
        }
        LiveLog.d("GuildHall.MASK", "surface status: $linkWindows")
    }

    /**
     * The decision depends only on styp: the battle value switches to battle mode, lays out the
     * battle rectangles and handles the SEI position, and any other value switches to normal mode.
     * The link manager is notified of the layout change in both cases.
     */
    private fun onSeiModeChanged(mode: Int?, styp: Int?, position: OnlineMediaPosition) {
        if (styp != GuildHallConstant.BATTLE_MODE) {
            switchBattleMode(false)
        } else {
            switchBattleMode(true)
            refreshBattleLayout()
            if (getProfileLinkData() != null) {
                handleSeiPosition(position)
            }
        }
        getLinkManager()?.notifyLayoutChanged()
    }

    /**
     * Logs the link type of each data entry and each window so the two lists can be compared.
     */
    private fun logLinkState(title: String = "Link") {
        var linkWindows = ""
        getLinkManager()?.dataList?.forEach {
            linkWindows += "[pos: ${it.positionIndex} -> linkType: ${it.linkType}]"
        }
        LiveLog.d("GuildHall.MASK", "$title -> LinkLinkType: $linkWindows")
        var windowTypes = ""
        getLinkManager()?.windowViews?.let {
            for (i in (0 until it.size())) {
                val key = it.keyAt(i)
                val window = it.valueAt(i)
                windowTypes += "[pos: $key -> linkType: ${window.getWindowData()?.linkType}]"
            }
        }
        LiveLog.d(
            "GuildHall.MASK",
            "$title -> WindowLinkType: $windowTypes"
        )
    }

    /**
     * Battle mode sets PK type 1, link type 126 and PK status 1. Normal mode clears the link
     * cache, sets PK type 0, link type 124 and PK status 0, clears the battle area and resets the
     * hall views. The non-battle branch runs for every SEI whose styp is not the battle value.
     */
    private fun switchBattleMode(battle: Boolean) {
        if (battle) {
            getLiveActivity()?.liveData?.profile?.setGuildHallPKType(1)
            getLinkManager()?.updateHandler()
            view?.onPkStatusChanged(1)
            updateLinkType(126)
        } else {
            getLiveActivity()?.let {
                getLinkCache(it)?.clear()
            }
            getLiveActivity()?.liveData?.profile?.setGuildHallPKType(0)
            getLinkManager()?.updateHandler()
            view?.onPkStatusChanged(0)
            updateLinkType(124)
            mediaLayouter?.setBattleArea(0, 0)
            battleController?.resetHallViews()
        }
    }

    /**
     * In mask mode, only Normal or Invited status opens the mask dialog for the clicked position,
     * and any other status shows a toast; outside mask mode the base apply flow runs.
     */
    override fun onApplyClick(position: Int) {
        if (getLiveActivity().isHallMaskMode()) {
            when (getMediaTemplate()?.getStatusHolder()?.getStatus()) {
                StatusHolder.Status.Normal, StatusHolder.Status.Invited -> {
                    showMaskDialog(position, "apply")
                }

                else -> {
                    Toaster.show("您已申请连线")
                }
            }
        } else {
            super.onApplyClick(position)
        }

    }

    /**
     * Runs the base update first, then rebuilds the windows from the new link.
     */
    override fun onProfileLinkUpdate(profileLink: RoomProfileLink.DataEntity) {
        super.onProfileLinkUpdate(profileLink)
        handleProfileLink(profileLink, true)
    }

    // A viewer relays no other room.
    override fun removeRoom(momoId: Long) {
    }

    override fun subscribeOtherRoom(momoId: Long, isPush: Boolean, token: String) {
    }

    /**
     * Stores the list and adds hallPKType 1 to each item's extJson. Battle mode is switched only
     * when the status changes, on for any status other than 5. For example, currentMode 0 with
     * status 3 switches battle on and stores 3; a later status 5 switches it off.
     */
    override fun updateConferenceList(list: List<ConferenceItemEntity>, status: Int) {
        conferenceItems = list
        list?.forEach {
            val json = parseJsonSafe(it.extJson)
            json.putOpt("hallPKType", 1)
            it.extJson = json.toString()
        }
        if (currentMode != status) {
            switchBattleMode(status != 5)
            currentMode = status
        }
        // status 5: battle ended, only the live mode is refreshed
        if (status == 5) {
            rootComponent.dispatcher.sendEvent(OnLiveModeChangedEvent(ILiveActivity.LiveMode.GuildHallRoom))
            return
        }
        refreshBattleLayout()
    }

    /**
     * The layout provider is built from the link manager cast to the generic adapter type, a new
     * link config and the SDK params.
     */
    override fun configTemplate(templateBuilder: MediaTemplateBuilder<AudienceConnectManager, MasterSdkTemplate<MediaSdkParams>, LinkConfig>) {
        templateBuilder.setLayoutProvider(
            GuildHallLayoutProvider(
                getLinkManager() as LinkLayoutAdapter<ILayoutWindowData, LayoutWindowView<ILayoutWindowData>>,
                createLinkConfig(),
                getSdkParams()
            )
        )
    }

    /**
     * Each call builds a new slaver-role config whose business type and live mode come from
     * getModeConfig.
     */
    override fun createLinkConfig(): LinkConfig = LinkConfig(getLiveActivity()).also {
        it.setRole(ITemplate.Role.Slaver)
        it.setBusinessType(getModeConfig().getLinkType())
        it.setLiveMode(getModeConfig().getLiveMode())
        it.build()
    }

    /**
     * The connect manager always gets the audience role, whatever hallRole holds.
     */
    override fun createLinkManager(): AudienceConnectManager {
        return AudienceConnectManager(
            activity,
            getLiveActivity(),
            GuildHallRole.Audience
        )
    }

    /**
     * Receives battleController as it is at call time, which may be null.
     */
    override fun createConnectView(container: WindowContainerView?): AudienceWindowView {
        return AudienceWindowView(
            getViewHolder(),
            getLinkManager(),
            battleController,
            getLiveActivity()
        )
    }

    /**
     * Errors from the apply chains return false. Any other error disconnects if connected, resets
     * the status to Normal, clears playerSize, shows a toast and returns true.
     */
    override fun createMediaTemplate(): MasterSdkTemplate<MediaSdkParams> {
        val template = MasterSdkTemplate(mediaSdkParams)
        template.setErrorHandler(object : TemplateErrorHandler<MediaSdkParams> {
            override fun onError(
                mediaSdkTemplate: MediaSdkTemplate<MediaSdkParams>,
                errorType: ErrorType,
                exception: TaskChainException?
            ): Boolean {
                if (errorType != ErrorType.ApplyConnectChainError && errorType != ErrorType.StartApplyChainError) {
                    if (getMediaWrapper()?.isConnected() == true) {
                        disconnect()
                    }
                    getMediaTemplate()?.getStatusHolder()?.setStatus(StatusHolder.Status.Normal)
                    updatePlayerSize(null)
                    Toaster.show("连线失败，请重新申请")
                    return true
                }
                return false
            }
        })
        return template
    }

    /**
     * Returns a new config each call: guild hall room, fulltime mode, link type 124 and 37 as
     * given.
     */
    override fun getModeConfig(): AudienceModeConfig {
        return AudienceModeConfig(
            ILiveActivity.LiveMode.GuildHallRoom,
            ITemplate.Mode.Fulltime,
            124,
            37
        )
    }

    override fun createSeatConverter(): SeatConverter<LinkConfig> {
        return GuildHallSeatConverter()
    }

    override fun isSeiOptEnabled(): Boolean {
        return LiveSettingsConfigV1.seiOpt()
    }

    /**
     * A connected viewer cannot leave directly; the call requests a disconnect and returns false,
     * so leaving needs a later call once the wrapper is no longer connected.
     */
    override fun checkCanLeave(): Boolean {
        if (getMediaWrapper()?.isConnected() == true) {
            requestDisconnect()
            return false
        }
        return true
    }

    /**
     * Clearing playerSize lets the next checkSelfLayout apply the size again.
     */
    override fun disconnect() {
        super.disconnect()
        playerSize = null
    }

    /**
     * A null mode is stored as 0 in the link cache but kept as null in linkMode.
     */
    fun updateLinkMode(mode: Int?) {
        getLiveActivity()?.let {
            getLinkCache(it)?.mode = mode ?: 0
        }
        linkMode = mode
    }

    fun updatePlayerSize(y: Pair<Int, Int>?) {
        this.playerSize = y
    }


    /**
     * Connected viewers get the agora ids from the profile link, deduplicated in list order; other
     * viewers get the base class's SEI user ids.
     */
    @OnCmpCall
    fun getSeiUserSetCall(event: GetSeiUserSetCall): SeiUserSet {
        return if (isLinkOnline()) {
            val userIdSet = LinkedHashSet<String>()
            getLiveActivity()?.liveData?.profileLink?.conference_data?.list?.forEach {
                userIdSet.add(it.agora_momoid)
            }
            SeiUserSet(userIdSet)
        } else {
            SeiUserSet(getSeiUserIds())
        }
    }

    @OnCmpCall
    fun getMediaLinkLayouterCall(call: GetMediaLinkLayouterCall?): AbsMediaLayouter? {
        return mediaLayouter
    }

    @OnCmpEvent
    fun onPermissionGranted(event: OnActivityPermissionGrantedEvent) {
        // Only request code 10005 is forwarded to the template.
        if (10005 == event.requestCode) {
            getMediaTemplate()?.onPermissionGranted(event.requestCode)
        }
    }

    @OnCmpEvent
    fun onApplyWithoutZM(event: ApplyWithoutZMEvent) {
        Toaster.show("您没有开播权限, 无法申请连线")
    }

    @OnCmpEvent
    fun showMaskUserProfileCard(event: ShowHallMaskProfileCardEvent) {
        getMediaTemplate()?.getStatusHolder()?.setStatus(StatusHolder.Status.Invited)
        getMediaTemplate()?.let {
            startApplyConnect(it, "goto")
        }
    }

    /**
     * Both branches mark the viewer as invited; mask mode then opens the mask dialog for position
     * 0, and other modes start applying straight away.
     */
    private val startLinkPanelSubscriber = object : StartLinkPanelSubscriber() {
        override fun onEventMainThread(param: StartLinkPanelEvent) {
            val activity = getLiveActivity()
            if (activity != null && activity.isHallMaskMode()) {
                getMediaTemplate()?.getStatusHolder()?.setStatus(StatusHolder.Status.Invited)
                showMaskDialog(0, "goto")
            } else {
                getMediaTemplate()?.getStatusHolder()?.setStatus(StatusHolder.Status.Invited)
                getMediaTemplate()?.let {
                    startApplyConnect(it, "goto")
                }
            }

        }
    }

    /**
     * Gives the clickers read access to this controller's profile link, windows, hall data and
     * view holder. Closing a connection disconnects this viewer.
     */
    inner class LinkClickerListener : ClickerCallback {

        override val profileLink: RoomProfileLink.DataEntity?
            get() = getProfileLinkData()

        override fun findConnect(momoId: String): GuildHallLinkWindow? {
            return getLinkManager()?.findWindow(momoId)
        }

        override val connectSeats: SparseArray<GuildHallLinkWindow>?
            get() = getLinkManager()?.windowViews

        /**
         * Picks the star on the gamer component and traces the pick with the window source; it is
         * not part of the callback interface.
         */
        fun pickStar(momoId: String?, open: Boolean?) {
            gamerManager?.pickStar(
                momoId,
                open
            )
            GuildHallStatLog.reportTrace(
                "guildHall.pickStar", mapOf(
                    "src" to "WINDOW",
                    "momoid" to momoId
                )
            )
        }

        /**
         * The room id and close reason are not used: this viewer disconnects, then the runnable
         * runs at once.
         */
        override fun closeConnect(
            roomId: String?,
            closeReason: Int,
            runnable: () -> Unit
        ) {
            disconnect()
            runnable()
        }

        override val guildHallData: GuildHallInfo
            get() = getHallData()

        override val holderView: PhoneLiveViewHolder?
            get() = this@GuildHallAudienceController.getViewHolder()

        // A viewer's windows follow the stream's seats: none is registered, flagged or renamed.
        override fun putConnect(momoId: String, window: GuildHallLinkWindow) {
        }

        override fun setConnectFlag(momoId: String?, isMale: Boolean?) {
        }

        override fun updateSeatState(s: Int, position: Int) {
        }

        override fun setConnectText(momoId: String, nickName: String) {
        }
    }

}
