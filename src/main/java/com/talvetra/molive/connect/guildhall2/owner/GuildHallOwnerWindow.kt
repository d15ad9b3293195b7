/*
 * Runs the owner's side of a full-time guild hall room. It turns room profile links and conference
 * lists into seat layouts, and switches between a normal layout and a PK layout. While PK is on it
 * keeps a cross-room media relay subscribed and sends room heartbeats. Presenters, observers and
 * click handlers are attached to the template when the profile loads, event subscribers are
 * registered in attach, and everything is released in onDetach. ownerView must be created through
 * createWindowComponent before onProfileLoaded runs. Shared state includes lastRoomId, which is
 * mirrored into the conference view model's timestamp, and the suppressed flag on
 * masterErrorTemplate, which is raised around publisher reloads.
 */
package com.talvetra.molive.connect.guildhall2.owner

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Handler
import android.text.TextUtils
import android.util.SparseArray
import android.view.SurfaceView
import android.view.View
import com.talvetra.mediacore.audio.AudioVolumeWeight
import com.talvetra.molive.api.CloseRoomRequest
import com.talvetra.molive.api.FullTimeCloseConnSuccessRequest
import com.talvetra.molive.api.ResponseCallback
import com.talvetra.molive.api.beans.RoomProfile
import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity.ConferenceDataEntity
import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity.ConferenceItemEntity
import com.talvetra.molive.api.beans.RoomSettings
import com.talvetra.molive.api.heartbeat.RoomHeartbeatRequest
import com.talvetra.molive.common.component.common.call.annotation.OnCmpCall
import com.talvetra.molive.common.component.common.call.annotation.OnCmpOrderCall
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher
import com.talvetra.molive.common.config.AppFeatureConfig
import com.talvetra.molive.common.encode.EncodeSizeHelper
import com.talvetra.molive.common.link.ProfileLinkHelper
import com.talvetra.molive.common.settings.LiveSettingsConfig
import com.talvetra.molive.connect.common.audience.AudienceBaseWindow
import com.talvetra.molive.connect.common.audience.AudienceConfig
import com.talvetra.molive.connect.common.audience.GetSeiUserSetCall
import com.talvetra.molive.connect.common.audience.SeiUserSetResult
import com.talvetra.molive.connect.friends.event.RefreshChatLayoutEvent
import com.talvetra.molive.connect.guildhall.common.GuildHallHelper
import com.talvetra.molive.connect.guildhall.common.GuildHallTags
import com.talvetra.molive.connect.guildhall.common.GuildHallVisualSizeCall
import com.talvetra.molive.connect.guildhall.common.VisualSizeBean
import com.talvetra.molive.connect.guildhall.data.GuildHallInfo
import com.talvetra.molive.connect.guildhall.data.GuildHallRole
import com.talvetra.molive.connect.guildhall.layout.WindowLayout
import com.talvetra.molive.connect.guildhall2.GuildHallWindowView2
import com.talvetra.molive.connect.guildhall2.common.DelayedCallbackTimer
import com.talvetra.molive.connect.guildhall2.common.GuildHallState
import com.talvetra.molive.connect.guildhall2.common.OnRectChangedListener
import com.talvetra.molive.connect.guildhall2.common.PublisherValueListener
import com.talvetra.molive.connect.guildhall2.common.clicker.GuildHallClicker2
import com.talvetra.molive.connect.guildhall2.common.clicker.GuildHallConnectController
import com.talvetra.molive.connect.guildhall2.common.clicker.GuildHallLinkPresenter
import com.talvetra.molive.connect.guildhall2.common.gamer.GamerActionListener
import com.talvetra.molive.connect.guildhall2.common.gamer.GamerRectProvider
import com.talvetra.molive.connect.guildhall2.common.gamer.GuildHallGamerComponent
import com.talvetra.molive.connect.guildhall2.common.hallbattle.GuildHallBattleCallback
import com.talvetra.molive.connect.guildhall2.common.manager.GuildHallBattleManager
import com.talvetra.molive.connect.guildhall2.common.manager.GuildHallController
import com.talvetra.molive.connect.guildhall2.common.manager.GuildHallCrossServerMutePublishManager
import com.talvetra.molive.connect.guildhall2.common.manager.GuildHallManagePresenter
import com.talvetra.molive.connect.guildhall2.common.manager.GuildHallMenuManager
import com.talvetra.molive.connect.guildhall2.utils.GuildHallFrameReporter
import com.talvetra.molive.connect.guildhall2.utils.GuildHallUtils
import com.talvetra.molive.connect.guildhall2.utils.buildVisualEncodeConfig
import com.talvetra.molive.connect.guildhall2.utils.getConferenceItems
import com.talvetra.molive.connect.guildhall2.utils.getConferenceViewModel
import com.talvetra.molive.connect.guildhall2.utils.getFullTimePusher
import com.talvetra.molive.connect.guildhall2.utils.getHallHeight
import com.talvetra.molive.connect.guildhall2.utils.getHallSize
import com.talvetra.molive.connect.guildhall2.utils.getPkViewModel
import com.talvetra.molive.connect.guildhall2.utils.isConferenceChanged
import com.talvetra.molive.connect.guildhall2.utils.isGuildHallPk
import com.talvetra.molive.connect.guildhall2.utils.isGuildHallPkType
import com.talvetra.molive.connect.guildhall2.utils.isMultiModeChanged
import com.talvetra.molive.connect.guildhall2.utils.parseJsonSafe
import com.talvetra.molive.connect.guildhall2.utils.reportCrossRoomState
import com.talvetra.molive.connect.guildhall2.utils.resizeWindowContainer
import com.talvetra.molive.connect.guildhall2.utils.traceBigBoard
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.foundation.eventcenter.event.GuildHallProfileLinkDataChangeEvent
import com.talvetra.molive.foundation.eventcenter.eventpb.PbChangeRTCProviderNotice
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber3
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.HallSurfaceSubscriber
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.LinkEventSubscriber
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.foundation.throttle.DataThrottler
import com.talvetra.molive.foundation.util.MainThreadExecutor
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.foundation.util.ToastUtils
import com.talvetra.molive.gui.activities.LiveNavigator
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.component.common.activity.event.OnRoomThumbCall
import com.talvetra.molive.gui.activities.live.component.common.live.call.OnCanFinishOrderCall
import com.talvetra.molive.gui.activities.live.component.common.live.event.ReloadHallSurfaceViewEvent
import com.talvetra.molive.gui.activities.live.medialayout.layouter.AbsRectMediaLayouter
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder
import com.talvetra.molive.gui.common.view.dialog.ConfirmDialog2
import com.talvetra.molive.livesdk.chain.error.TaskChainException
import com.talvetra.molive.livesdk.layouter.data.LinkLayoutParams
import com.talvetra.molive.livesdk.layouter.data.LinkSeatConverter
import com.talvetra.molive.livesdk.publisher.impl.master.MasterPublisher
import com.talvetra.molive.livesdk.template.base.ITemplate
import com.talvetra.molive.livesdk.template.base.OnlineChainResult
import com.talvetra.molive.livesdk.template.fulltime.master.FullTimeTemplate
import com.talvetra.molive.livesdk.template.fulltime.master.observer.FullTimeObserver
import com.talvetra.molive.media.MediaReportLogManager
import com.talvetra.molive.media.ext.model.TypeConstant.PusherType
import com.talvetra.molive.media.publish.PublishView
import com.talvetra.molive.media.report.MediaLogListener
import com.talvetra.molive.okim.liveim.helper.LiveImHelper
import com.talvetra.molive.social.live.component.newPal.SplashRenderer
import com.talvetra.molive.statistic.trace.helper.TraceHelper
import com.talvetra.momo.util.SystemUtils
import com.momo.piplinemomoext.listener.PipelineEventListener
import com.momo.pub.MomoPipelineModuleRegister.PipelineModuleListener
import com.momo.pub.pipeline.record.PipelineRecord

/**
 * The base window supplies the template, the connect layouter and the holder. This class is also
 * passed as the battle callback to the presenter in onProfileLoaded, and it is registered as a
 * MediaLogListener in attach, which is how reportHeartbeatFailure gets called.
 */
class GuildHallOwnerWindow :
    AudienceBaseWindow<FullTimeTemplate, OwnerGamerView, OwnerSeatPresenter>(), GuildHallBattleCallback, MediaLogListener {

    companion object {
        private const val TAG = "GuildHallDataWindow"
    }

    /**
     * Last mode given to updateConferenceList; it starts at 0, so the first call with any nonzero
     * mode runs hostPkChanged. Example: the first call with mode 5 runs hostPkChanged(false) and
     * stores 5; a second call with mode 5 skips the switch and only refreshes the seats.
     */
    private var linkMode = 0

    /**
     * Registered in attach and unregistered in onDetach; each reload event removes and rebuilds
     * the seat video views and restarts the publisher through updateSurface.
     */
    private var mEvent = object : HallSurfaceSubscriber() {
        override fun onEventMainThread(event: ReloadHallSurfaceViewEvent?) {
            updateSurface()
        }
    }

    /**
     * Added to the publish view only while a publisher reload is under way, by mConferenceEvent or
     * updateSurface, so its stop callback marks the end of that reload.
     */
    private var recordListener = object : PipelineModuleListener() {

        override fun onRecordPrepared(record: PipelineRecord?) {
        }

        // Lifts the suppression so heartbeat failures reach the template again, then removes
        // itself, so it reacts once per reload and a later recording stop does not reset the link.
        override fun onRecordStop(record: PipelineRecord?) {
            getTemplate()?.getPublisher()?.getPublishView()?.resetLink()
            getMasterErrorTemplate()?.suppressed = false
            getTemplate()?.getPublisher()?.getPublishView()?.removeRecordListener(this)
        }
    }

    /**
     * Fixed to HallOwner; the gamer component reads it through the provider lambda built in
     * attach.
     */
    private var role: GuildHallRole = GuildHallRole.HallOwner
    private var hallPresenter: OwnerGamerPresenter? = null
    /**
     * Assigned only in createWindowComponent; pk(), updatePipeUI and onProfileLink use it directly
     * and would throw if they ran before it is assigned.
     */
    private lateinit var ownerView: OwnerGamerView
    private val hallData: GuildHallInfo = GuildHallInfo()
    private var gamerComponent: GuildHallGamerComponent? = null
    /**
     * Cached cast of the layouter core, refreshed at the start of onProfileLink and updatePipeUI;
     * if the core is another layouter type it stays null and every call through it does nothing.
     */
    private var mediaLayouter: GuildHallOwnerLinkLayouter? = null

    /**
     * Same sequence as the end of updateSurface. Suppression is raised before the reload so
     * heartbeat failures during the switch are not sent to the template's onError; recordListener
     * lowers it when recording stops.
     */
    private val mConferenceEvent: EventSubscriber3<PbChangeRTCProviderNotice> = object : EventSubscriber3<PbChangeRTCProviderNotice>() {
        override fun onEventMainThread(param: PbChangeRTCProviderNotice) {
            Logger.d(TAG, "PbChangeRTCProviderNotice === ")
            getMasterErrorTemplate()?.suppressed = true
            getTemplate()?.getPublisher()?.getPublishView()?.addRecordListener(recordListener)
            getTemplate()?.reloadPublish()
        }
    }

    /**
     * Registered in attach and unregistered in onDetach, in step with the other two subscribers.
     */
    private val linkEventSubscriber: LinkEventSubscriber = LinkEventSubscriber(this, null)
    /**
     * Created in attach and cancelled and nulled in onDetach; onProfileLink reaches it only
     * through a safe call, so no frame report is posted outside that span.
     */
    private var reportHelper: DelayedCallbackTimer? = null
    private var rectChangedListener: OnRectChangedListener? = null
    private var ownerSubscriber: FullTimeObserver? = null
    private var masterErrorTemplate: MasterErrorTemplate? = null
    private var confirmErrorDialog: AlertDialog? = null
    /**
     * Last PK flag seen by onProfileUpdated. It is tracked apart from linkMode, so the profile
     * path and the conference-list path each call hostPkChanged only on their own transitions.
     */
    private var pkMode = false
    /**
     * Created without a looper argument, so it uses the looper of the thread that constructs the
     * window; the heartbeat runnable runs there.
     */
    private val mHeartHandler: Handler = Handler()
    private var heartRun: Runnable? = null
    private var guildHall: GuildHallMenuManager? = null
    private var profileData: RoomProfileLink.DataEntity? = null
    /**
     * Set by updateLink and read right after it in the same onProfileLink call.
     */
    private var linkChanged = false
    /**
     * Time in milliseconds of the last link change that triggered a surface refresh; 0 until the
     * first such change, which turns off the timeout check in updateLink.
     */
    private var preLinkTime: Long = 0
    /**
     * Conference items from the previous profile link, compared against the new one in updateLink.
     */
    private var lastNotHavePipeLinks: List<ConferenceItemEntity> = ArrayList()
    /**
     * Created on first use in throttler and reset and nulled in onDetach.
     */
    private var refreshThrottler: DataThrottler<Long>? = null

    /**
     * Adapter given to the manage presenter and the click observers. Its getters are evaluated on
     * each read, so they always return the current linkEntity, seat array and hall data, not a
     * copy taken when the adapter was made.
     */
    private val connectController: GuildHallConnectController = object : GuildHallConnectController {
        override val profileLink: RoomProfileLink.DataEntity? get() = linkEntity

        override fun findConnect(momoId: String): GuildHallWindowView2? = getConnectLayouter()?.findWindow(momoId)

        override fun updateSeatState(s: Int, position: Int) {}

        // Each close request from a clicker or presenter leads to releaseExitGuildHall, which ends
        // the session and moves to a normal room.
        override fun closeConnect(roomId: String?, closeReason: Int, runnable: () -> Unit) {
            releaseExitGuildHall()
        }

        override fun putConnect(momoId: String, window: GuildHallWindowView2) {
            hallPresenter?.followUser(momoId, window)
        }

        override fun setConnectFlag(momoId: String?, isMale: Boolean?) {
            gamerComponent?.pickStar(momoId, isMale)
        }

        override fun setConnectText(momoId: String, nickName: String) {
            hallPresenter?.changeSeatPosition(momoId, nickName)
        }

        override val guildHallData: GuildHallInfo? get() = hallData

        override val holderView: PhoneLiveViewHolder? get() = holder

        override val connectSeats: SparseArray<GuildHallWindowView2>? get() = getConnectLayouter()?.getWindowViews()
    }

    /**
     * Room id of the current cross-room relay, 0 when none; saveSubscribeRoomId keeps it equal to
     * the conference view model's timestamp.
     */
    private var lastRoomId: Long = 0

    /**
     * Builds the manage presenter and a new menu manager. The player rect is read once, at
     * construction, from hallPresenter's rectProvider, so this must run after onProfileLoaded has
     * set that provider. Each call replaces guildHall.
     */
    private fun pk(): GuildHallManagePresenter {
        val plugin = GuildHallManagePresenter(
            getTemplate()?.roomHolder,
            getTemplate()?.getPublisher(),
            GuildHallRole.HallOwner,
            hallData,
            hallPresenter?.rectProvider?.rect
        )
        guildHall = GuildHallMenuManager(ownerView)
        ownerView?.setManageView(guildHall?.getManageView())
        val presenter = GuildHallController(getLiveActivity(), hallData)
        guildHall?.let { menuManager ->
            plugin.bind(menuManager, connectController, presenter) {
                if (!it) {
                    return@bind
                }
                linkEntity?.let { profile ->
                    onProfileLink(profile)
                }
            }
        }
        return plugin
    }

    private fun throttler() {
        // Created lazily with 1000L; pushData ignores the value it gets and only calls pipeline.
        if (refreshThrottler == null) {
            refreshThrottler = object : DataThrottler<Long>(1000L) {
                override fun pushData(t: Long) {
                    pipeline()
                }
            }
        }
        // The pushed value carries no meaning; the push only schedules a refresh through the
        // throttler.
        refreshThrottler?.addData(0L)
    }

    // Reloads the surface of the first seat when the hall is in multi mode
    private fun pipeline() {
        val multiMode = GuildHallState.value
        // Nothing happens unless the current multi mode is a switch mode.
        if (GuildHallHelper.isSwitchMode(multiMode)) {
            val seat: GuildHallWindowView2? = getConnectLayouter()?.getWindowView(1)
            // The delay is 200 ms when the system version string is exactly "12", and 0 otherwise.
            val delay = if (TextUtils.equals(SystemUtils.getSystemVersion(), "12")) 200L else 0L
            val view = seat?.playerView
            if (seat != null && view != null) {
                // The video view is taken off the seat now and handed, together with the seat, to
                // BringToFrontTask on the main thread after the delay; nothing is done if the seat
                // or its player view is missing.
                seat.removeVideoView()
                MainThreadExecutor.postDelayed(BringToFrontTask(view, seat), delay)
            }
        }
    }

    /**
     * Hides the PK views, posts two close requests for the current room id (the second with no
     * callback), then leaves for a normal room. The id can be null if liveData is missing.
     */
    internal fun releaseExitGuildHall() {
        hallPresenter?.hidePkViews()
        val roomId = getLiveActivity()?.liveData?.roomId
        FullTimeCloseConnSuccessRequest(roomId, 1).post(ResponseCallback())
        CloseRoomRequest(roomId, "guild_hall_star_quit_2_normal").post(null)
        backToNormalRoom(roomId)
    }

    /**
     * Ordinal of the publish view's pusher type, or -1 when any step of the chain is null; -1 can
     * never equal the VOLC ordinal.
     */
    private fun getPusherType(): Int = getTemplate()?.getPublisher()?.getPublishView()?.pusherType?.ordinal ?: -1

    private fun getCrossRoomToken(): String {
        // Uses the conference view model's remark as the relay token, with an empty string when
        // there is none.
        return getLiveActivity().getConferenceViewModel()?.remark ?: ""
    }

    /**
     * Writes the id to both places together; removeRoom passes 0 to mark that no room is
     * subscribed.
     */
    private fun saveSubscribeRoomId(roomId: Long) {
        getLiveActivity().getConferenceViewModel()?.timestamp = roomId
        lastRoomId = roomId
    }

    private fun updatePipeUI(list: List<ConferenceItemEntity>?) {
        // Refreshes the cached layouter and attaches the rect listener only if none is set, so an
        // existing listener is kept.
        mediaLayouter = getConnectLayouter()?.layouterCore as? GuildHallOwnerLinkLayouter
        if (mediaLayouter?.listener == null) {
            mediaLayouter?.listener = rectChangedListener
        }
        val layouter = getConnectLayouter()?.layouterCore as? GuildHallOwnerLinkLayouter
        // Seat converter of 864 by 736 in rect mode; each conference item below adds one window
        // site from its ext JSON.
        val layoutInfo = LinkSeatConverter().setWidth(864).setHeight(736)
            .setLayoutMode(LinkLayoutParams.LayoutMode.Rect)
        val screenWidth = ScreenUtils.getScreenWidth()
        val screenHeight = ScreenUtils.getScreenHeight()
        val topHeight = getHallHeight(0.259375f)
        val bottomHeight = getHallSize(0.259375f)
        // Example: width 1080 with top and bottom of 300 each gives a threshold of about 920 + 600
        // = 1520, so a height of 1400 is short. The fold branch then gives width = (1400 - 600) /
        // 0.8518518, about 939, and player height about 800, which is the height left between top
        // and bottom.
        val isShortScreen = screenHeight < screenWidth * 0.8518518f + topHeight + bottomHeight
        if (LiveSettingsConfig.isGuildHallRect() && LiveSettingsConfig.isFoldScreen() && isShortScreen) {
            val width = (screenHeight - topHeight - bottomHeight) / 0.8518518f
            mediaLayouter?.setPlayerSize(ScreenUtils.dpToPx(10.0f), (width * 0.8518519f).toInt())
        } else {
            // Outside that case the player height is derived from the full screen width, about 920
            // for a width of 1080.
            mediaLayouter?.setPlayerSize(ScreenUtils.dpToPx(10.0f), (ScreenUtils.getScreenWidth() * 0.8518519f).toInt())
        }
        ownerView.setSubMode(getLiveActivity()?.liveData?.profile?.sub_mode)
        // The index is not used; sites are added in list order.
        list?.forEachIndexed { _, entity ->
            val ext = parseJsonSafe(entity.extJson)
            val windowX = ext.optInt("windowX")
            val windowY = ext.optInt("windowY")
            var windowW = ext.optInt("windowW")
            // optInt returns 0 for a missing key, so a missing or non-positive window size falls
            // back to the encode size.
            if (windowW <= 0) {
                windowW = ext.optInt("encodeWidth")
            }
            var windowH = ext.optInt("windowH")
            if (windowH <= 0) {
                windowH = ext.optInt("encodeHeight")
            }
            // Writes hallPKType 1 back into each entity's extJson, which changes the caller's
            // items before they go on to setLinkers and the gamer component.
            ext.putOpt("hallPKType", 1)
            entity.extJson = ext.toString()
            layoutInfo?.addWindowSite(windowX, windowY, windowW, windowH)
        }
        layouter?.setLinkSeatConverter(layoutInfo)
        getTemplate()?.setLinkers(list)
        // The gamer component gets a fresh DataEntity that holds only the conference list, not the
        // full profile link.
        val roomProfileLink = RoomProfileLink.DataEntity()
        roomProfileLink.conference_data = ConferenceDataEntity()
        roomProfileLink.conference_data.list = list
        gamerComponent?.updateProfileLink(roomProfileLink)
        // The event carries the view model's confItems, not the list passed in.
        CmpDispatcher.getInstance().sendEvent(
            GuildHallProfileLinkDataChangeEvent(getLiveActivity().getConferenceViewModel()?.confItems)
        )
    }

    /**
     * true enters the PK layout: PK type 1, link type 126 and heartbeats. false reverses each of
     * these, drops the relay, rebuilds the normal layout from the last stored profile link, and
     * dismisses any retry dialog.
     */
    private fun hostPkChanged(state: Boolean) {
        if (state) {
            getLiveActivity()?.liveData?.profile?.guildHallPKType = 1
            ownerView?.onPkStatusChanged(1)
            getTemplate()?.getPublisher()?.setLinkType(126)
            // Heartbeats run only while PK is on; the false branch stops them first.
            captureHeartBeat()
        } else {
            releaseHeartBeat()
            getLiveActivity().getConferenceViewModel()?.clear()
            getConnectLayouter()?.notifyLayoutChanged()
            getLiveActivity()?.liveData?.profile?.guildHallPKType = 0
            ownerView?.onPkStatusChanged(0)
            getTemplate()?.getPublisher()?.setLinkType(124)
            // Stops the relay and sets the stored room id to 0.
            removeRoom(lastRoomId)
            profileData?.let {
                // Resets the player size to 0, 0 so the replayed profile link lays seats out
                // without PK sizing; onProfileLink still returns early if the activity is still
                // seen as PK.
                mediaLayouter?.setPlayerSize(0, 0)
                onProfileLink(it)
            }
            confirmErrorDialog?.dismiss()
            confirmErrorDialog = null
            hallPresenter?.resetHallViews()
        }
        // Uses the bounds that the rect listener last wrote into the PK view model; this runs for
        // both states.
        guildHall?.setWindowRect(state, getLiveActivity().getPkViewModel()?.bounds)
        // The seats made before the change take the click handler of the new state.
        getConnectLayouter()?.getRootView()
    }

    private fun updateLink(dataEntity: RoomProfileLink.DataEntity) {
        // Compares against GuildHallState before onProfileLink updates it, and against the items
        // of the previous call, so the order in onProfileLink matters.
        linkChanged = dataEntity.isMultiModeChanged(GuildHallState.value) ||
                isConferenceChanged(dataEntity, lastNotHavePipeLinks)
        Logger.d("GuildHall.DevLog", "System.currentTimeMillis() : ${System.currentTimeMillis() - preLinkTime}")
        // Example: with a change recorded at t, an update at t + 9000 forces linkChanged true and
        // restarts the window, while one at t + 5000 relies only on the two checks above.
        if (preLinkTime != 0L && System.currentTimeMillis() - preLinkTime > 8000) {
            preLinkTime = System.currentTimeMillis()
            Logger.d("GuildHall.DevLog", "link 超时")
            linkChanged = true
        }
        Logger.d("GuildHall.DevLog", "updateLink === linkChanged : $linkChanged")
        // Stored after the comparison, so the next call compares against this link's items; a null
        // list is stored as empty.
        lastNotHavePipeLinks = dataEntity.getConferenceItems() ?: emptyList()
    }

    private fun backToNormalRoom(roomId: String?) {
        // If the normal activity is already finishing, another exit has started, so this one
        // returns without navigating again.
        getLiveActivity()?.nomalActivity?.let {
            if (it.isFinishing) {
                return
            }
        }
        getLiveActivity()?.nomalActivity?.finish()
        val liveContext = getLiveActivity()?.liveContext
        val originSrc = getLiveActivity()?.liveData?.originSrc
        // The new room is opened with the same source tag used by the close request.
        LiveNavigator.startLiveRoom(liveContext, roomId, "guild_hall_star_quit_2_normal", originSrc)
    }

    private fun proxy() {
        // Posting the retry dialog task keeps its creation on the main thread, whatever thread the
        // relay callback came from.
        MainThreadExecutor.post(ShowRetryDialogTask(this))
    }

    /**
     * removeCallbacksAndMessages(null) also drops anything else pending on this handler; heartRun
     * is nulled so the next captureHeartBeat builds a new runnable.
     */
    private fun releaseHeartBeat() {
        heartRun?.apply {
            mHeartHandler.removeCallbacks(this)
        }
        mHeartHandler.removeCallbacksAndMessages(null)
        heartRun = null
    }

    // Sends a room heartbeat now and then every 10 seconds
    private fun captureHeartBeat() {
        // The runnable is built once and reused; each run sends one request and schedules itself
        // again.
        if (heartRun == null) {
            heartRun = object : Runnable {
                override fun run() {
                    RoomHeartbeatRequest(
                        getLiveActivity()?.liveData?.roomId
                    ).holdBy(getLiveActivity()?.liveLifeHolder)
                        .postHeadSafe(null)
                    getHeartHandler().postDelayed(this, 10000L)
                }
            }
        }
        // The first heartbeat goes out at once instead of waiting for the first delay.
        RoomHeartbeatRequest(
            getLiveActivity()?.liveData?.roomId
        ).holdBy(getLiveActivity()?.liveLifeHolder).postHeadSafe(null)
        // Removing before posting keeps one pending run: calls at 0 s and 4 s leave a single run
        // due at 14 s.
        heartRun?.apply {
            mHeartHandler.removeCallbacks(this)
            mHeartHandler.postDelayed(this, 10000L)
        }
    }

    /**
     * An id of 0 is ignored. Otherwise the id is logged against the previous one and saved.
     */
    override fun subscribeOtherRoom(roomId: Long, fromOnline: Boolean, token: String) {
        if (roomId == 0L) return
        reportCrossRoomState(
            "开始跨房：subscribeOtherRoom",
            StringBuilder().apply {
                append("roomId : ")
                append(roomId)
                append(" - lastSubscribeRoomId : ")
                append(lastRoomId)
            }.toString()
        )
        // Saved before the token check, so a later publish start or online chain result can retry
        // with the stored timestamp once a token exists.
        saveSubscribeRoomId(roomId)
        // A VOLC pusher with an empty token returns here, after the id is saved but without
        // starting the relay.
        if (getPusherType() == PusherType.VOLC.ordinal && TextUtils.isEmpty(token)) return
        getTemplate().getFullTimePusher()?.startChannelRelay(roomId, 0, token)
    }

    /**
     * Sets up the presenter, error task chain, observers, click handlers, relay listener and state
     * observer on the template. attach builds the gamer component before this, and its presenter
     * lambda returns null until this method assigns hallPresenter.
     */
    override fun onProfileLoaded(roomProfileData: RoomProfile.DataEntity) {
        super.onProfileLoaded(roomProfileData)
        getLiveActivity().getConferenceViewModel()?.role = role
        LiveImHelper.attach(getLiveActivity()?.liveData)
        TraceHelper.getInstance().obtainTrace(27, TraceHelper.getInstance().getTraceId(), "")
            .report("guildHall", hashMapOf("role" to "owner"), false)

        hallPresenter = OwnerGamerPresenter(getLiveActivity(), this)
        hallPresenter?.attachView(ownerView)
        hallPresenter?.setHallBattlePresenter(this)
        // The provider reads playerRect on each access, so it follows layout changes as long as
        // the core is an AbsRectMediaLayouter.
        hallPresenter?.rectProvider = object : GamerRectProvider {
            override val rect: Rect?
                get() = (getConnectLayouter()?.layouterCore as? AbsRectMediaLayouter)?.playerRect
        }
        hallPresenter?.setGamerActionListener(object : GamerActionListener {
            override fun onReportFrame() {
                // The stat id comes from whichever component answers OnRoomThumbCall and is null
                // when none does.
                val statId = getDispatcher()?.sendCall(OnRoomThumbCall()) as String?
                GuildHallFrameReporter.reportLinkStatus(
                    linkEntity, getConnectLayouter(),
                    GuildHallHelper.getMultiModeOr(linkEntity, WindowLayout.DEFAULT_TYPE),
                    getLiveActivity()?.liveData?.profile?.roomid, true,
                    statId, getLiveActivity().getPkViewModel()?.pkData, 1
                )
            }
        })
        hallPresenter?.setRole(role)

        // Resizes the window container before the template gets its observers.
        resizeWindowContainer(holder?.windowContainerView)
        // Its suppressed flag is the switch that reportHeartbeatFailure, the reload paths and
        // recordListener share.
        masterErrorTemplate = MasterErrorTemplate(getActivity(), getTemplate())
        getTemplate()?.let { template ->
            template.addTaskChain(masterErrorTemplate)
            // pk() runs after rectProvider is set, because it reads the rect once when it is
            // built.
            template.addObserver(pk())
            template.addObserver(GuildHallBattleManager(getLiveActivity(), template.getPublisher()))
            template.addObserver(GuildHallCrossServerMutePublishManager(getLiveActivity(), template.getPublisher()))
            template.addObserver(PublisherValueListener(template.getPublisher()))
            // Both click observers get the same connectController, so they see the same seats and
            // hall data.
            template.addClickObserver(
                GuildHallClicker2<MasterPublisher>(role).apply { connectManager = connectController }
            )
            template.addClickObserver(
                GuildHallLinkPresenter<MasterPublisher>(role).apply { hallManager = connectController }
            )
        }
        if (AppFeatureConfig.isDebugMode()) {
            ToastUtils.show("新架构公会厅 - 上麦厅主端")
        }

        // The relay follows the publish state: when publishing starts, the stored room is
        // subscribed again; when it stops, the relay is removed.
        getTemplate()?.setOnPublishStateListener { isPublishing ->
            if (isPublishing) {
                val roomId = getLiveActivity().getConferenceViewModel()?.timestamp ?: 0L
                subscribeOtherRoom(roomId, token = getCrossRoomToken())
            } else {
                removeRoom(lastRoomId)
            }
        }
        getTemplate()?.let { template ->
            template.getFullTimePusher()?.setRelayListener(object : PipelineEventListener() {

                override fun onChannelMediaRelayEvent(event: Int) {
                    super.onChannelMediaRelayEvent(event)
                    // On a failed relay event the relay is stopped, the failure is logged and
                    // traced, a retry dialog is posted, and the room is marked as not cross-room.
                    if (PipelineEventListener.isRelayFailed(event)) {
                        getTemplate().getFullTimePusher()?.stopChannelRelay()
                        reportCrossRoomState("跨房失败",
                            StringBuilder().apply {
                                append("onChannelMediaRelayEvent = event : ")
                                append(event)
                            }.toString())
                        proxy()
                        "guildHall.battle.crossRoomFail".traceBigBoard(
                            StringBuilder().apply {
                                append(getPusherType())
                                append("_event_")
                                append(event)
                            }.toString()
                        )
                        // Marking is skipped when the profile has no room id.
                        roomProfileData.roomid?.let { GuildHallTags.markCrossRoom(it, false) }
                    } else if (PipelineEventListener.isRelaySuccess(event)) {
                        reportCrossRoomState("跨房成功",
                            StringBuilder().apply {
                                append("onChannelMediaRelayEvent = event : ")
                                append(event)
                            }.toString())
                        roomProfileData.roomid?.let { GuildHallTags.markCrossRoom(it, true) }
                        "guildHall.battle.crossRoomSuccess".traceBigBoard(
                            StringBuilder().apply {
                                append("event_")
                                append(event)
                            }.toString()
                        )
                    }
                }

                // Any code that is not a connect success counts as failure: the relay is removed,
                // a retry dialog is posted, and the room is marked as not cross-room.
                override fun onRelayError(
                    userId: Long,
                    errorCode: Int,
                    errMsg: String?
                ) {
                    super.onRelayError(userId, errorCode, errMsg)
                    Logger.d(
                        TAG,
                        StringBuilder().apply {
                            append("errCode === ")
                            append(errorCode)
                            append(" --- errMsg : ")
                            append(errMsg)
                        }.toString()
                    )
                    if (PipelineEventListener.isConnectSuccess(errorCode)) {
                        // A success also closes a retry dialog that an earlier failure left open.
                        getConfirmDialog()?.dismiss()
                        reportCrossRoomState("跨房连线成功", "")
                        roomProfileData.roomid?.let { GuildHallTags.markCrossRoom(it, true) }
                        reportCrossRoomState(
                            "跨房成功",
                            StringBuilder().apply {
                                append("userId : ")
                                append(userId)
                                append(" - errorCode : ")
                                append(errorCode)
                                append(" - errMsg : ")
                                append(errMsg)
                            }.toString()
                        )
                    } else {
                        removeRoom(lastRoomId)
                        proxy()
                        roomProfileData.roomid?.let { GuildHallTags.markCrossRoom(it, false) }
                        reportCrossRoomState(
                            "跨房失败",
                            StringBuilder().apply {
                                append("userId : ")
                                append(userId)
                                append(" - errorCode : ")
                                append(errorCode)
                                append(" - errMsg : ")
                                append(errMsg)
                            }.toString()
                        )
                    }
                    when {
                        errorCode == 2 -> {
                            "guildHall.battle.crossRoomSuccess".traceBigBoard(
                                StringBuilder().apply {
                                    append("status_")
                                    append(errorCode)
                                }.toString()
                            )
                        }

                        errorCode == 3 -> {
                            "guildHall.battle.crossRoomFail".traceBigBoard(
                                StringBuilder().apply {
                                    append(getPusherType())
                                    append("_status_")
                                    append(errorCode)
                                    append("_msg_")
                                    append(errMsg)
                                }.toString()
                            )
                        }
                    }
                }

            })
        }

        // Only logs and traces channel add and remove on top of the base observer; it is added to
        // the template as a state observer.
        ownerSubscriber = object : FullTimeObserver(getTemplate()?.roomHolder, getTemplate(), ownerView.container) {
            override fun onChannelRemove(windowId: Int, code: Int) {
                super.onChannelRemove(windowId, code)
                "guildHall".traceBigBoard( StringBuilder().apply {
                        append("onChannelRemove: ")
                        append(windowId)
                    }.toString()
                )
                Logger.d(
                    "GuildHallDataMedia", StringBuilder().apply {
                        append("onChannelRemove: ")
                        append(windowId)
                    }.toString()
                )
            }

            override fun onChannelAdd(windowId: Int, view: SurfaceView?) {
                super.onChannelAdd(windowId, view)
                "guildHall".traceBigBoard( StringBuilder().apply {
                        append("onChannelAdd: ")
                        append(windowId)
                    }.toString()
                )
                Logger.d(
                    "GuildHallDataMedia", StringBuilder().apply {
                        append("onChannelAdd: ")
                        append(windowId)
                    }.toString()
                )
            }
        }.also { getTemplate()?.addStateObserver(it) }
    }

    /**
     * Updates the gamer component and linkChanged, stores the profile, and returns early when
     * there are no items or when PK is on. Otherwise it lays out the normal seats, publishes the
     * list, updates the hall state, and schedules a refresh and a frame report.
     */
    override fun onProfileLink(profileLink: RoomProfileLink.DataEntity) {
        gamerComponent?.updateProfileLink(profileLink)
        updateLink(profileLink)
        mediaLayouter = getConnectLayouter()?.layouterCore as? GuildHallOwnerLinkLayouter
        if (mediaLayouter?.listener == null) mediaLayouter?.listener = rectChangedListener
        val linksData = profileLink.conference_data?.list
        // Stored before the early returns, so hostPkChanged and getSeiUserSetCall see the latest
        // link even when its list is empty.
        profileData = profileLink
        // With no items, the change computed above does not update preLinkTime and no refresh
        // runs.
        if (linksData == null || linksData.isEmpty()) return
        // In PK only the link type is set; seats come from updateConferenceList and updatePipeUI.
        if (isGuildHallPk(getLiveActivity())) {
            getTemplate()?.getPublisher()?.setLinkType(126)
            return
        }
        getTemplate()?.getPublisher()?.setLinkType(124)
        ownerView?.onPkStatusChanged(0)
        // Clears the PK conference data and the player size so PK sizing does not carry into the
        // normal layout.
        getLiveActivity().getConferenceViewModel()?.clear()
        mediaLayouter?.setPlayerSize(0, 0)
        val layoutInfo = ProfileLinkHelper.getLayoutInfo(profileLink)
        layoutInfo?.let { mediaLayouter?.setLinkSeatConverter(layoutInfo) }

        profileLink.conference_data?.list?.forEach {
            // Each item gets the link type from the util, or 1 when it returns null.
            it.linkType = GuildHallUtils.getEntityLinkType(it) ?: 1
        }
        ownerView.setSubMode(getLiveActivity()?.liveData?.profile?.sub_mode)
        // The base class runs after the seat converter and link types are set, so it sees the
        // final layout data.
        super.onProfileLink(profileLink)
        getTemplate()?.setLinkers(profileLink.conference_data?.list)
        this.gamerComponent?.let {
            it.updateHallWindow(profileLink)
        }
        CmpDispatcher.getInstance().sendEvent(GuildHallProfileLinkDataChangeEvent(profileLink.conference_data?.list))
        // Updated only after updateLink has compared against the old value.
        GuildHallState.updateValue(profileLink.conference_data?.multiMode)
        ownerView?.updateManageViewLayout((getConnectLayouter()?.layouterCore as? AbsRectMediaLayouter)?.playerRect)
        // Records the time of this change for the timeout in updateLink and schedules the surface
        // refresh through the throttler.
        if (linkChanged) {
            preLinkTime = System.currentTimeMillis()
            throttler()
        }

        // The multi mode is taken from this profile link, with the default type as the fallback.
        reportHelper?.postCallback {
            val statId = getDispatcher()?.sendCall(OnRoomThumbCall()) as String?
            GuildHallFrameReporter.reportLinkStatus(
                profileLink, getConnectLayouter(),
                GuildHallHelper.getMultiModeOr(profileLink, GuildHallHelper.getMultiModeOr(profileLink, WindowLayout.DEFAULT_TYPE)),
                getLiveActivity()?.liveData?.profile?.roomid, true,
                statId, getLiveActivity().getPkViewModel()?.pkData, 1
            )
        }
    }

    /**
     * Ignored until pk() has created the menu manager.
     */
    fun onSettings(settings: RoomSettings.DataEntity) {
        guildHall?.applyShortcuts(settings)
    }

    /**
     * Builds the gamer component with provider lambdas, so it reads the role and presenter each
     * time instead of the null presenter present now. It also registers the three subscribers and
     * the media log listener, all of which onDetach undoes.
     */
    override fun attach(
        liveActivity: ILiveActivity?, windowContainerView: WindowContainerView,
        publishView: PublishView?, phoneLiveViewHolder: PhoneLiveViewHolder?
    ) {
        super.attach(liveActivity, windowContainerView, publishView, phoneLiveViewHolder)
        val roleProvider: () -> GuildHallRole = { getHallRole() }
        val presenterProvider: () -> OwnerGamerPresenter? = { hallPresenter }
        val component = GuildHallGamerComponent(liveActivity, ownerView, getConnectLayouter(), presenterProvider, roleProvider)
        gamerComponent = component
        attachChild(component)
        mEvent.register()
        linkEventSubscriber.register()
        mConferenceEvent.register()
        // Set on the layouter later, in onProfileLink or updatePipeUI. Each rect change is written
        // into the PK view model, moves the manage view and score board, and asks the chat layout
        // to refresh.
        rectChangedListener = object : OnRectChangedListener {
            override fun onRectChanged(playerRect: Rect) {
                liveActivity.getPkViewModel()?.bounds = playerRect
                ownerView?.updateManageViewLayout(playerRect)
                ownerView?.updateScoreBoardMargin(playerRect)
                CmpDispatcher.getInstance().sendEvent(RefreshChatLayoutEvent())
            }
        }
        reportHelper = DelayedCallbackTimer()
        // Registers this window to receive media log reports such as heartbeat failures; onDetach
        // unregisters it first.
        MediaReportLogManager.getInstance().register(this)
    }

    fun setConfirmDialog(dialog: AlertDialog?) {
        confirmErrorDialog = dialog
    }

    /**
     * On success, clears a pending mode change with a trace and subscribes again to the stored
     * room with fromOnline true; on failure, drops the relay and clears the flag without a trace.
     */
    fun onOnlineChainResult(onlineChainResult: OnlineChainResult) {
        if (onlineChainResult.isSuccess()) {
            if (GuildHallHelper.isModeChanging) {
                "guildHall.modeSuccess.owner".traceBigBoard("")
                GuildHallHelper.isModeChanging = false
            }
            val roomId = getLiveActivity().getConferenceViewModel()?.timestamp ?: 0L
            subscribeOtherRoom(roomId, true, getCrossRoomToken())
        } else {
            removeRoom(lastRoomId)
            GuildHallHelper.isModeChanging = false
        }
    }

    /**
     * Any mode other than 5 is treated as PK by this check, and hostPkChanged runs only when the
     * mode differs from the last one; the seats are refreshed on every call.
     */
    override fun updateConferenceList(list: List<ConferenceItemEntity>, mode: Int) {
        if (linkMode != mode) {
            val pk = mode != 5
            hostPkChanged(pk)
            linkMode = mode
        }
        updatePipeUI(list)
    }

    /**
     * The first button does nothing; only the confirm button runs the callback.
     */
    fun showCloseConfirmDialog(callBack: () -> Unit) {
        ConfirmDialog2.create(
            getLiveActivity()?.liveContext,
            "确认结束联屏吗",
            "结束后将返回自己原直播间",
            "取消",
            "确认",
            DialogInterface.OnClickListener { _, _ -> },
            DialogInterface.OnClickListener { _, _ -> callBack() }
        ).show()
    }

    /**
     * Passes hallPresenter as it is at this moment, which is null until onProfileLoaded has run.
     */
    override fun createWindowComponent(windowContainerView: WindowContainerView): OwnerGamerView {
        ownerView = OwnerGamerView(holder, getConnectLayouter(), hallPresenter, getLiveActivity())
        return ownerView
    }

    /**
     * The argument is used only in the log; the stored id is set to 0 and the relay stopped
     * whatever its value.
     */
    override fun removeRoom(roomId: Long) {
        reportCrossRoomState(
            "取消跨房：unsubscribeOtherRoom",
            StringBuilder().apply {
                append("roomId : ")
                append(roomId)
                append(" - lastSubscribeRoomId : ")
                append(lastRoomId)
            }.toString()
        )
        saveSubscribeRoomId(0L)
        getTemplate().getFullTimePusher()?.stopChannelRelay()
    }

    /**
     * Renders the splash each update, then switches layouts only when the PK flag has changed
     * since the last profile.
     */
    override fun onProfileUpdated(roomProfileData: RoomProfile.DataEntity) {
        super.onProfileUpdated(roomProfileData)
        val rootView: View? = holder?.rootContentView
        SplashRenderer.render(rootView, getLiveActivity()?.liveData?.profile?.rawSplash, true)
        val isPk = roomProfileData.isGuildHallPkType()
        if (pkMode != isPk) {
            hostPkChanged(isPk)
            getConnectLayouter()?.notifyLayoutChanged()
            pkMode = isPk
        }
        guildHall?.let {
            val activity = getLiveActivity()
            // The random-seat control is shown only while the activity is in guild hall PK.
            it.setRandomSeatVisible(activity != null && isGuildHallPk(activity))
        }
    }

    /**
     * Skipped while a publisher reload is under way; otherwise the failure goes to the template as
     * an error with code 40040.
     */
    override fun reportHeartbeatFailure() {
        if (masterErrorTemplate?.suppressed == true) {
            return
        }
        Logger.d("GuildHallDataMedia", "onMediaLogReportError === 厅主：心跳上报失败")
        "guildHall".traceBigBoard( "onMediaLogReportError")
        Logger.d("GuildHallDataMedia", "onMediaLogReportError")
        getTemplate()?.onError(TaskChainException("心跳上报失败", 40040))
    }

    /**
     * Collects the distinct non-null agora_momoid values of the last stored profile link; the set
     * is empty before any profile link arrives.
     */
    @OnCmpCall
    fun getSeiUserSetCall(event: GetSeiUserSetCall): SeiUserSetResult {
        val set = mutableSetOf<String>()
        profileData?.let { dataEntity ->
            dataEntity.conference_data?.list?.let {
                it.forEach {
                    val tid = it.agora_momoid ?: return@forEach
                    set.add(tid)
                }
            }
        }
        return SeiUserSetResult(set)
    }

    /**
     * Returns null when no visual encode config can be built from the current link entity.
     */
    @OnCmpCall
    fun getVisualSize(call: GuildHallVisualSizeCall): VisualSizeBean? {
        val config = EncodeSizeHelper.findConferenceItem(linkEntity).buildVisualEncodeConfig() ?: return null
        return VisualSizeBean(config.visualWidth, config.visualHeight)
    }

    /**
     * The first number matches the link type this window uses outside PK.
     */
    override fun createLiveConfig(): AudienceConfig {
        return AudienceConfig(
            ILiveActivity.LiveMode.GuildHallManagerRoom,
            ITemplate.Mode.Fulltime,
            124, 37
        )
    }

    /**
     * Always returns false to hold the finish and shows the close dialog; only confirming it
     * leaves, through releaseExitGuildHall, which finishes the activity and navigates.
     */
    @OnCmpOrderCall
    fun onCanActivityFinish(event: OnCanFinishOrderCall): Boolean {
        showCloseConfirmDialog {
            releaseExitGuildHall()
        }
        return false
    }

    /**
     * Undoes attach and onProfileLoaded: unregisters the media log listener before the base
     * teardown, stops heartbeats, clears the relay listener, subscribers and view models, drops
     * the relay, and releases the timer, presenter, dialog and throttler.
     */
    override fun onDetach() {
        MediaReportLogManager.getInstance().unregister()
        super.onDetach()
        GuildHallHelper.isModeChanging = false
        releaseHeartBeat()
        detachChild(gamerComponent)
        getTemplate().getFullTimePusher()?.setRelayListener(null)
        mEvent.unregister()
        linkEventSubscriber.unregister()
        mConferenceEvent.unregister()
        getLiveActivity().getConferenceViewModel()?.clear()
        getLiveActivity().getPkViewModel()?.clear()
        hallPresenter?.detachView(false)
        // Runs after the conference view model is cleared, so writing 0 to its timestamp leaves it
        // empty.
        removeRoom(lastRoomId)
        reportHelper?.cancel()
        reportHelper = null
        hallPresenter = null
        confirmErrorDialog?.dismiss()
        confirmErrorDialog = null
        masterErrorTemplate = null
        refreshThrottler?.reset()
        refreshThrottler = null
    }

    fun getHallRole(): GuildHallRole {
        return this.role
    }

    override fun createLinkLayouter(): OwnerSeatPresenter {
        return OwnerSeatPresenter(getActivity(), getLiveActivity())
    }

    fun getMasterErrorTemplate(): MasterErrorTemplate? {
        return masterErrorTemplate
    }

    fun getConfirmDialog(): AlertDialog? {
        return confirmErrorDialog
    }

    /**
     * The heartbeat runnable posts through this getter, so it uses the same handler that
     * releaseHeartBeat clears.
     */
    fun getHeartHandler(): Handler {
        return mHeartHandler
    }

    /**
     * Takes the video view off every seat, replays the current profile link to rebuild them, then
     * restarts the publisher with heartbeat errors suppressed until recordListener sees the
     * recording stop.
     */
    fun updateSurface() {
        val seats = getConnectLayouter()?.getWindowViews()
        if (seats != null) {
            for (index in 0 until seats.size()) {
                seats.valueAt(index).removeVideoView()
            }
        }
        // Skipped when there is no current link entity, but the publisher reload below still runs.
        linkEntity?.let {
            onProfileLink(it)
        }
        masterErrorTemplate?.suppressed = true
        getTemplate()?.getPublisher()?.getPublishView()?.addRecordListener(recordListener)
        getTemplate()?.reloadPublish()
    }
}
