/*
 * Runs the hall owner's side of a multi-person guild hall room on top of a full-time master SDK
 * template. attach builds the gamer component, event subscribers and player-rect listener.
 * initProfile creates the battle presenter and wires the template with observers, click handlers,
 * an online callback and a cross-room relay listener. Ordinary seat data then flows through
 * updateProfileLink into the layouter, template, gamer component and a delayed upload, and battle
 * data flows through onBattleLinkChanged and updateBattleLink. Entering or leaving battle runs
 * onBattleStateChanged, which switches link type, heartbeat and relay state; release unregisters
 * and clears all of this.
 */
package com.talvetra.molive.connect.guildhall2.owner

import android.content.DialogInterface
import android.graphics.Rect
import android.os.Handler
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import com.talvetra.mediacore.audio.AudioVolumeWeight
import com.talvetra.molive.api.CloseRoomRequest
import com.talvetra.molive.api.FullTimeCloseConnSuccessRequest
import com.talvetra.molive.api.ResponseCallback
import com.talvetra.molive.api.beans.RoomProfile.DataEntity as RoomProfileData
import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity as RoomProfileLinkData
import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity.ConferenceDataEntity
import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity.ConferenceItemEntity
import com.talvetra.molive.api.beans.RoomSettings.DataEntity as RoomSettingsData
import com.talvetra.molive.api.request.BattleHeartbeatRequest
import com.talvetra.molive.common.component.common.call.annotation.OnCmpCall
import com.talvetra.molive.common.component.common.call.annotation.OnCmpOrderCall
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher
import com.talvetra.molive.common.config.DebugConfig
import com.talvetra.molive.common.link.LinkDataHelper
import com.talvetra.molive.common.settings.LiveSettingsConfig
import com.talvetra.molive.connect.common.audience.BasePresenterAudience
import com.talvetra.molive.connect.common.audience.GetSeiUserSetCall
import com.talvetra.molive.connect.common.audience.SeiUserSetResult
import com.talvetra.molive.connect.common.audience.TemplateConfig
import com.talvetra.molive.connect.friends.event.RefreshChatLayoutEvent
import com.talvetra.molive.connect.guildhall.common.CrossRoomRecorder
import com.talvetra.molive.connect.guildhall.common.GuildHallHelper
import com.talvetra.molive.connect.guildhall.common.GuildHallVisualSize
import com.talvetra.molive.connect.guildhall.common.GuildHallVisualSizeCall
import com.talvetra.molive.connect.guildhall.constant.GuildHallLayoutType
import com.talvetra.molive.connect.guildhall.data.GuildHallInfo
import com.talvetra.molive.connect.guildhall.data.GuildHallRole
import com.talvetra.molive.connect.guildhall2.GuildHallWindow
import com.talvetra.molive.connect.guildhall2.common.DelayedCallbackTimer
import com.talvetra.molive.connect.guildhall2.common.GuildHallMediaObserver
import com.talvetra.molive.connect.guildhall2.common.GuildHallMultiMode
import com.talvetra.molive.connect.guildhall2.common.GuildHallWindowAdapter
import com.talvetra.molive.connect.guildhall2.common.GuildHallWindowCreator
import com.talvetra.molive.connect.guildhall2.common.PlayerRectListener
import com.talvetra.molive.connect.guildhall2.common.clicker.GuildHallConnectController
import com.talvetra.molive.connect.guildhall2.common.clicker.GuildHallMenuClicker
import com.talvetra.molive.connect.guildhall2.common.clicker.GuildHallWindowClicker
import com.talvetra.molive.connect.guildhall2.common.gamer.GuildHallGamerComponent
import com.talvetra.molive.connect.guildhall2.common.gamer.LinkReporter
import com.talvetra.molive.connect.guildhall2.common.gamer.PlayerRectProvider
import com.talvetra.molive.connect.guildhall2.common.hallbattle.GuildHallBattleCallback
import com.talvetra.molive.connect.guildhall2.common.manager.GuildHallConferencePresenter
import com.talvetra.molive.connect.guildhall2.common.manager.GuildHallConnectManager
import com.talvetra.molive.connect.guildhall2.common.manager.GuildHallManagePlugin
import com.talvetra.molive.connect.guildhall2.common.manager.GuildHallManageView2
import com.talvetra.molive.connect.guildhall2.common.manager.GuildHallSeatManager
import com.talvetra.molive.connect.guildhall2.utils.GuildHallLinkUploader
import com.talvetra.molive.connect.guildhall2.utils.GuildHallStatistics
import com.talvetra.molive.connect.guildhall2.utils.GuildHallUtils
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.foundation.delay.DelayedDataQueue
import com.talvetra.molive.foundation.eventcenter.event.GuildHallProfileLinkDataChangeEvent
import com.talvetra.molive.foundation.eventcenter.eventpb.PbChangeRTCProviderNotice
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber3
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.HallSurfaceSubscriber
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.LinkEventSubscriber
import com.talvetra.molive.foundation.log.LiveLog
import com.talvetra.molive.foundation.util.MainThreadExecutor
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.foundation.util.ToastUtils
import com.talvetra.molive.gui.activities.LiveGotoHelper
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.component.common.activity.event.OnRoomThumbCall
import com.talvetra.molive.gui.activities.live.component.common.live.call.OnCanFinishOrderCall
import com.talvetra.molive.gui.activities.live.component.common.live.event.ReloadHallSurfaceViewEvent
import com.talvetra.molive.gui.activities.live.medialayout.layouter.AbsRectMediaLayouter
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder
import com.talvetra.molive.gui.common.view.dialog.ConfirmDialog2
import com.talvetra.molive.livesdk.layouter.adapter.LinkLayoutAdapter
import com.talvetra.molive.livesdk.layouter.adapter.creator.WindowCreator
import com.talvetra.molive.livesdk.layouter.data.ILayoutWindowData
import com.talvetra.molive.livesdk.layouter.data.LinkLayoutInfo
import com.talvetra.molive.livesdk.layouter.data.LinkLayoutParams
import com.talvetra.molive.livesdk.layouter.data.LinkWindowData
import com.talvetra.molive.livesdk.layouter.window.LayoutWindowView
import com.talvetra.molive.livesdk.params.LiveSdkParams
import com.talvetra.molive.livesdk.publisher.LivePublisher
import com.talvetra.molive.livesdk.template.base.ITemplate
import com.talvetra.molive.livesdk.template.base.OnlineChainResult
import com.talvetra.molive.livesdk.template.fulltime.master.observer.FulltimeLinkObserver
import com.talvetra.molive.livesdk.template.fulltime.master.sdk.FulltimeMasterSdk
import com.talvetra.molive.livesdk.template.observer.base.SimpleLinkObserver
import com.talvetra.molive.media.MediaReportLogManager
import com.talvetra.molive.media.ext.ChannelRelayListener
import com.talvetra.molive.media.ext.model.TypeConstant
import com.talvetra.molive.media.publish.PublishView
import com.talvetra.molive.media.sdk.publish.SimplePublishListener
import com.talvetra.molive.mediasdk.core.IPlayerCore
import com.talvetra.molive.mediasdk.template.TemplateBuilder
import com.talvetra.molive.okim.liveim.helper.LiveImHelper
import com.talvetra.molive.social.live.component.newPal.SplashBackgroundHelper
import com.talvetra.molive.statistic.trace.core.StatTracer
import com.talvetra.molive.statistic.trace.core.TraceManager
import com.talvetra.momo.util.SystemUtils
import com.talvetra.momomediaext.utils.MMLiveRoomParams.MMLivePushType
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashSet

/**
 * Presenter of the hall owner side of the guild hall.
 */
class GuildHallOwnerPresenter : BasePresenterAudience<FulltimeMasterSdk<IPlayerCore>, GuildHallOwnerLinkLayouter, GuildHallOwnerLayoutManager, LiveSdkParams>(), GuildHallBattleCallback {
    /**
     * Last state passed to onBattleLinkChanged. It starts at 0, so a first call with state 0 does
     * not trigger onBattleStateChanged.
     */
    private var battleState: Int = 0

    /**
     * Answers a ReloadHallSurfaceViewEvent on the main thread by rebuilding every window surface
     * and reloading the template.
     */
    private val reloadSurfaceSubscriber: HallSurfaceSubscriber = object : HallSurfaceSubscriber() {
        override fun onEventMainThread(param: ReloadHallSurfaceViewEvent) {
            reloadSurfaceView()
        }
    }

    /**
     * One-shot listener that is added before a reload or link restart. On the first publish
     * success it resets the link, clears the online task's reloading flag and removes itself, so
     * later publish successes no longer reset the link.
     */
    private val pushListener: SimplePublishListener = object : SimplePublishListener() {
        override fun onPublishSuccess(type: MMLivePushType?, code: Int) {
            super.onPublishSuccess(type, code)
            resetLink()
            onlineTask?.setReloading(false)
            getTemplate()?.getPublisher()?.removePushListener(this)
        }
    }

    /**
     * Fixed role for this presenter. It is handed to battle info, the battle presenter and both
     * clickers, and getRole returns it.
     */
    private var roleSetting = GuildHallRole.HallOwner
    private var battlePresenter: GuildHallBattlePresenter? = null

    private val guildHallData = GuildHallInfo()
    private var gamerComponent: GuildHallGamerComponent? = null
    private var ownerLayouter: GuildHallOwnerLayouter? = null

    /**
     * When the RTC provider changes, the online task is marked as reloading and the publisher
     * restarts its link. The reloading flag is cleared by pushListener once publishing succeeds
     * again.
     */
    private val rtcProviderSubscriber = object : EventSubscriber3<PbChangeRTCProviderNotice>() {
        override fun onEventMainThread(param: PbChangeRTCProviderNotice) {
            LiveLog.d("GuildHallDataWindow", "PbChangeRTCProviderNotice === ")
            onlineTask?.setReloading(true)
            getTemplate()?.getPublisher()?.addPushListener(pushListener)
            getTemplate()?.getPublisher()?.restartLink()
        }
    }

    private val linkEventSubscriber: LinkEventSubscriber = OwnerLinkEventSubscriber(this)
    private var delayedTimer: DelayedCallbackTimer? = null
    private var playerRectListener: PlayerRectListener? = null
    private var linkObserver: FulltimeLinkObserver? = null
    private var windowAdapter: GuildHallWindowAdapter? = null

    /**
     * Created in initProfile only when a template exists, and set to null in release. The push
     * listeners toggle its reloading flag around reloads.
     */
    var onlineTask: GuildHallOnlineTask? = null
        private set

    /**
     * Set from outside this class and read here. It is dismissed when a relay state reports
     * success, when battle ends and on release.
     */
    var confirmDialog: ConfirmDialog2? = null

    /**
     * Battle flag derived from the room profile in updateProfile. It is kept apart from
     * battleState, so both the profile path and the battle link path can call
     * onBattleStateChanged.
     */
    private var isBattleMode: Boolean = false

    /**
     * Runs the heartbeat runnable. stopHeartbeat clears every callback and message on it, so
     * anything else posted here is dropped as well.
     */
    val handler: Handler = Handler()
    private var refreshRunnable: Runnable? = null

    private var manageView: GuildHallManageView2? = null
    /**
     * Last link given to updateProfileLink, stored even when its list is empty or a battle is
     * running. Leaving battle replays it, and getSeiUserSetCall reads user ids from it.
     */
    private var lastProfileLink: RoomProfileLinkData? = null
    /**
     * Recomputed by checkLinkChanged on each updateProfileLink. When true, the change time is
     * stamped and a window check is scheduled.
     */
    private var linkChanged: Boolean = false
    private var lastLinkChangeTime: Long = 0L
    /**
     * Deep copy of the previous conference list, compared against the next link to find out
     * whether the seats changed.
     */
    private var lastConferenceList: List<ConferenceItemEntity> = ArrayList()
    private var windowCheckQueue: DelayedDataQueue<Long>? = null

    /**
     * Callback surface handed to the manage plugin and both clickers. Lookups go to the layout
     * manager, battle-related actions go to battlePresenter, and star picks go to the gamer
     * component; null ids or windows are dropped before they reach the battle presenter.
     */
    private val connectController = object : GuildHallConnectController {
        override fun getProfileLink(): RoomProfileLinkData? {
            return this@GuildHallOwnerPresenter.getProfileLink()
        }

        override fun getWindow(momoId: String): GuildHallWindow? {
            return getLayoutManager()?.getWindowByMomoId(momoId)
        }

        override fun onPositionChanged(from: Int, to: Int) {}

        // Always leaves for the normal room, whatever momoId, reason or callBack are passed.
        override fun hangUp(momoId: String?, reason: Int, callBack: (() -> Unit)?) {
            quitToNormalRoom()
        }

        override fun onWindowClick(momoId: String?, window: GuildHallWindow?) {
            if (momoId != null && window != null) {
                battlePresenter?.onWindowClick(momoId, window)
            }
        }

        override fun pickStar(momoId: String?, selected: Boolean?) {
            GuildHallStatistics.report("guildHall.pickStar", mapOf("src" to "WINDOW", "momoid" to momoId))
            gamerComponent?.pickStar(momoId, selected)
        }

        override fun onUserAction(momoId: String?, action: String?) {
            if (momoId != null && action != null) {
                battlePresenter?.onUserAction(momoId, action)
            }
        }

        override fun getHallData(): GuildHallInfo {
            return guildHallData
        }

        override fun getViewHolder(): PhoneLiveViewHolder? {
            return this@GuildHallOwnerPresenter.getViewHolder()
        }

        override fun getWindows(): SparseArray<GuildHallWindow>? {
            return getLayoutManager()?.getWindows()
        }
    }

    /**
     * Room id of the current cross-room relay, or 0 when there is none. It is kept in sync with
     * battle info through updateSubscribeRoomId, and unsubscribe calls and relay failure paths use
     * it.
     */
    private var lastSubscribeRoomId: Long = 0L

    private fun onCrossRoomFail() {
        runOnUiThread(CrossRoomFailRunnable(this))
    }

    private fun stopHeartbeat() {
        // Removes the runnable first, then clears every callback on the handler. Dropping the
        // reference makes the next startHeartbeat build a fresh runnable.
        refreshRunnable?.let { handler.removeCallbacks(it) }
        handler.removeCallbacksAndMessages(null)
        refreshRunnable = null
    }

    // Sends the battle heartbeat now and then every 10 seconds.
    private fun startHeartbeat() {
        // The runnable is built once and re-posts itself every 10000 ms, so the heartbeat keeps
        // going until stopHeartbeat runs.
        if (refreshRunnable == null) {
            refreshRunnable = object : Runnable {
                override fun run() {
                    BattleHeartbeatRequest(getLiveActivity()?.liveData?.roomId)
                        .holdBy(getLiveActivity()?.liveLifeHolder).postHeadSafe(null)
                    handler.postDelayed(this, 10000L)
                }
            }
        }
        BattleHeartbeatRequest(getLiveActivity()?.liveData?.roomId)
            .holdBy(getLiveActivity()?.liveLifeHolder).postHeadSafe(null)
        // Removes any pending run before posting, so repeated starts keep a single 10-second
        // chain. The request just sent above counts as the immediate beat.
        refreshRunnable?.let {
            handler.removeCallbacks(it)
            handler.postDelayed(it, 10000L)
        }
    }

    private fun createManagePlugin(): GuildHallManagePlugin {
        // The player rect comes from battlePresenter's provider, so initProfile must create and
        // configure battlePresenter before calling this.
        val plugin = GuildHallManagePlugin(
            getTemplate()?.getParams(),
            getTemplate()?.getPublisher() as LivePublisher?,
            GuildHallRole.HallOwner,
            guildHallData,
            battlePresenter?.getPlayerRectProvider()?.getPlayerRect()
        )
        manageView = GuildHallManageView2(getView())
        getView()?.setManageView(manageView?.getManageView())
        val presenter = GuildHallConferencePresenter(getLiveActivity(), guildHallData)
        manageView?.let {
            // When the plugin reports a change, the current profile link is pushed through
            // updateProfileLink again so layout and observers refresh.
            plugin.bind(it, connectController, presenter) { changed ->
                if (changed) {
                    getProfileLink()?.let { entity -> updateProfileLink(entity) }
                }
            }
        }
        return plugin
    }

    private fun scheduleWindowCheck() {
        // The queue is created lazily with a 1000L delay. pushData ignores the value, so the 0L
        // added below only serves to trigger reattachFirstWindow.
        if (windowCheckQueue == null) {
            windowCheckQueue = object : DelayedDataQueue<Long>(1000L) {
                override fun pushData(data: Long) {
                    reattachFirstWindow()
                }
            }
        }
        windowCheckQueue?.addData(0L)
    }

    private fun reattachFirstWindow() {
        // Acts only in rect mode and only on the window returned by getWindowAt(1).
        val mode = GuildHallMultiMode.getCurrentMode()
        if (GuildHallHelper.isRectMode(mode)) {
            val window = getLayoutManager()?.getWindowAt(1)
            // The delay is 200 ms when the release version string equals "12" and 0 otherwise; it
            // separates the detach from the reattach done by WindowSurfaceRunnable.
            val delay = if (TextUtils.equals(SystemUtils.getReleaseVersion(), "12")) 200L else 0L
            val surfaceView = window?.getSurfaceView()
            if (window != null && surfaceView != null) {
                window.detachSurface()
                MainThreadExecutor.postDelayed(WindowSurfaceRunnable(surfaceView, window), delay)
            } else {
                // With no surface to re-add, the window's surface container is only raised above
                // its siblings.
                window?.surfaceContainer?.bringToFront()
            }
        }
    }

    private fun quitToNormalRoom() {
        // Leaves the battle, posts both close requests for the current room, then reopens that
        // room as a normal live room. The close requests are sent without waiting for their
        // results.
        battlePresenter?.quitBattle(battlePresenter?.getBattleId())
        val roomId = getLiveActivity()?.liveData?.roomId
        FullTimeCloseConnSuccessRequest(roomId, 1).post(ResponseCallback())
        CloseRoomRequest(roomId, "guild_hall_star_quit_2_normal").post(null)
        gotoNormalRoom(roomId)
    }

    private fun getBattleToken(): String {
        // Falls back to an empty string when there is no activity or battle info.
        return getLiveActivity()?.let { GuildHallUtils.getBattleInfo(it) }?.getToken() ?: ""
    }

    private fun updateSubscribeRoomId(roomId: Long) {
        // Battle info and the local field are updated together, so both always hold the same
        // subscribed room id.
        getLiveActivity()?.let { GuildHallUtils.getBattleInfo(it) }?.setSubscribeRoomId(roomId)
        lastSubscribeRoomId = roomId
    }

    private fun updateBattleLink(list: List<ConferenceItemEntity>?) {
        // Reattaches the player-rect listener only when the layouter has none, so the listener set
        // in attach is installed once per layouter instance.
        ownerLayouter = getLayoutManager()?.getLayouter() as? GuildHallOwnerLayouter
        if (ownerLayouter?.getPlayerRectListener() == null) {
            ownerLayouter?.setPlayerRectListener(playerRectListener)
        }
        val layouter = getLayoutManager()?.getLayouter() as? GuildHallOwnerLayouter
        // Battle layout uses a fixed 864 by 736 rect layout. Each conference item adds one window
        // to it at the position and size read from its extJson.
        val layoutParams = LinkLayoutInfo().setWidth(864).setHeight(736)
            .setLayoutMode(LinkLayoutParams.LayoutMode.Rect)
        val screenWidth = ScreenUtils.getScreenWidth()
        val screenHeight = ScreenUtils.getScreenHeight()
        val topMargin = GuildHallUtils.getTopMargin(0.259375f)
        val bottomMargin = GuildHallUtils.getBottomMargin(0.259375f)
        // A screen counts as short when its height cannot fit width times 0.8518518 (numerically
        // 736/864) plus both margins. For example, width 1080 with top and bottom margins of 200
        // needs 920 + 400 = 1320, so a height of 1200 is short.
        val isShortScreen = screenHeight < screenWidth * 0.8518518f + topMargin + bottomMargin
        if (LiveSettingsConfig.isGuildHallRect() && LiveSettingsConfig.isFoldScreen() && isShortScreen) {
            // On a short fold screen the width is taken back from the available height. Continuing
            // the example, (1200 - 200 - 200) / 0.8518518 ≈ 939, and 939 × 0.8518519 ≈ 800, which
            // equals the height left between the margins.
            val width = (screenHeight - topMargin - bottomMargin) / 0.8518518f
            ownerLayouter?.setBattleArea(ScreenUtils.dpToPx(10.0f), (width * 0.8518519f).toInt())
        } else {
            ownerLayouter?.setBattleArea(ScreenUtils.dpToPx(10.0f), (ScreenUtils.getScreenWidth() * 0.8518519f).toInt())
        }
        getView()?.setSubMode(getLiveActivity()?.liveData?.profile?.sub_mode)
        linkObserver?.updateBattleList(list)
        // Each item's extJson is rewritten with hallPKType set to 1. Because the list is modified
        // in place, the observers and gamer component below see the tagged JSON.
        list?.forEach { entity ->
            val extJson = GuildHallUtils.parseJson(entity.extJson)
            val windowX = extJson.optInt("windowX")
            val windowY = extJson.optInt("windowY")
            val encodeWidth = extJson.optInt("encodeWidth")
            val encodeHeight = extJson.optInt("encodeHeight")
            extJson.putOpt("hallPKType", 1)
            entity.extJson = extJson.toString()
            layoutParams?.addWindow(windowX, windowY, encodeWidth, encodeHeight)
        }
        layouter?.setLayoutParams(layoutParams)
        getTemplate()?.getObservers()?.forEach { it.onConferenceListUpdate(list) }
        // The battle list is wrapped in a fresh profile link, since the gamer component only
        // accepts a whole link.
        val roomProfileLink = RoomProfileLinkData()
        roomProfileLink.conference_data = ConferenceDataEntity()
        roomProfileLink.conference_data.list = list
        gamerComponent?.setBattleProfileLink(roomProfileLink)
        // The event carries the conference list held by battle info, not the list passed into this
        // method.
        CmpDispatcher.getInstance().sendEvent(
            GuildHallProfileLinkDataChangeEvent(
                getLiveActivity()?.let { GuildHallUtils.getBattleInfo(it) }?.getConferenceList()
            )
        )
    }

    private fun onBattleStateChanged(inBattle: Boolean) {
        // Entering battle sets PK type 1, battle view mode and link type 126, then starts the
        // heartbeat. Leaving battle undoes each step and switches back to link type 124.
        if (inBattle) {
            getLiveActivity()?.liveData?.profile?.setGuildHallPKType(1)
            getView()?.setBattleType(1)
            getTemplate()?.getPublisher()?.switchLinkType(126)
            startHeartbeat()
        } else {
            stopHeartbeat()
            getLiveActivity()?.let { GuildHallUtils.getBattleInfo(it) }?.clear()
            windowAdapter?.notifyReset(true)
            getLiveActivity()?.liveData?.profile?.setGuildHallPKType(0)
            getView()?.setBattleType(0)
            getTemplate()?.getPublisher()?.switchLinkType(124)
            // Stops the relay to the room recorded while in battle and resets the recorded id to
            // 0.
            unsubscribeOtherRoom(lastSubscribeRoomId)
            // Replays the last ordinary profile link with the battle area collapsed to 0, so the
            // normal seat layout returns. With no earlier link, nothing is redrawn.
            lastProfileLink?.let {
                ownerLayouter?.setBattleArea(0, 0)
                updateProfileLink(it)
            }
            confirmDialog?.dismiss()
            confirmDialog = null
            battlePresenter?.reset()
            battlePresenter?.quitBattle(0L)
        }
        // Runs on both entry and exit, giving the manage view the PK player rect held at that
        // moment.
        manageView?.onBattleStateChanged(
            inBattle,
            getLiveActivity()?.let { GuildHallUtils.getPkInfo(it) }?.getPlayerRect()
        )
    }

    private fun checkLinkChanged(entity: RoomProfileLinkData?) {
        // The link counts as changed when the multi mode differs from the current mode or the seat
        // list differs from the previous copy. This must run before updateProfileLink calls
        // setCurrentMode, otherwise the mode comparison would always match.
        linkChanged = GuildHallUtils.isMultiModeChanged(entity, GuildHallMultiMode.getCurrentMode()) ||
                entity?.let { GuildHallUtils.isLinkListChanged(it, lastConferenceList) } == true
        LiveLog.d("GuildHall.DevLog", "System.currentTimeMillis() : " + (System.currentTimeMillis() - lastLinkChangeTime))
        // A link change older than 8 seconds counts as a timeout and forces a refresh.
        if (lastLinkChangeTime != 0L && System.currentTimeMillis() - lastLinkChangeTime > 8000) {
            // Example: a change stamped at 10000 ms and an update at 19000 ms gives 9000 > 8000,
            // so the change is forced and the stamp moves to 19000. The check is skipped until the
            // first stamp exists.
            lastLinkChangeTime = System.currentTimeMillis()
            LiveLog.d("GuildHall.DevLog", "link \u8d85\u65f6")
            linkChanged = true
        }
        LiveLog.d("GuildHall.DevLog", "updateLink === linkChanged : $linkChanged")
        // Copied on every call, even when nothing changed, so the next comparison is always
        // against the latest link.
        lastConferenceList = GuildHallUtils.copyConferenceList(entity)
    }

    private fun gotoNormalRoom(roomId: String?) {
        val activity = getLiveActivity()?.nomalActivity
        // Returns when the current activity is already finishing, which stops a second quit from
        // opening the room twice.
        if (activity != null && activity.isFinishing) {
            return
        }
        getLiveActivity()?.nomalActivity?.finish()
        LiveGotoHelper.gotoLive(
            getLiveActivity()?.liveContext,
            roomId,
            "guild_hall_star_quit_2_normal",
            getLiveActivity()?.liveData?.originSrc
        )
    }

    override fun subscribeOtherRoom(roomId: Long, fromChain: Boolean, token: String) {
        // Room id 0 means there is no other room, so nothing is recorded or started.
        if (roomId == 0L) {
            return
        }
        GuildHallUtils.logBattle(
            "\u5f00\u59cb\u8de8\u623f\uff1asubscribeOtherRoom",
            "roomId : $roomId - lastSubscribeRoomId : $lastSubscribeRoomId"
        )
        // The id is recorded before the token check, so a skipped VOLC relay still leaves
        // lastSubscribeRoomId set and a later unsubscribe still targets it.
        updateSubscribeRoomId(roomId)
        val pkInfo = getLiveActivity()?.let { GuildHallUtils.getPkInfo(it) }
        // For the VOLC pusher type the relay is not started without a token; other pusher types
        // start even when the token is empty.
        if (pkInfo != null && pkInfo.getPusherType() == TypeConstant.PusherType.VOLC.value && TextUtils.isEmpty(token)) {
            return
        }
        getTemplate()?.getPublisher()?.startChannelRelay(roomId, 0, token)
    }

    override fun initProfile(roomProfileData: RoomProfileData) {
        super.initProfile(roomProfileData)
        TraceManager.getInstance()
            .trace(27, "guildHall", "\u591a\u4eba\u4e92\u52a8\u300c\u5385\u4e3b\u300d\uff0c\u4f7f\u7528 MediaSDK !!!")
        getLiveActivity()?.let { GuildHallUtils.getBattleInfo(it) }?.setRole(roleSetting)
        LiveImHelper.init(getLiveActivity()?.liveData)
        getMediaWrapper()?.switchLinkType(getTemplateConfig().getLinkType())
        val map: MutableMap<String, String> = HashMap()
        map["role"] = "owner"
        TraceManager.getInstance().startTrace(27, TraceManager.getInstance().getTraceId(), "")
            .addEvent("guildHall", map, false)
        // The battle presenter must exist before createManagePlugin runs further down, because the
        // plugin reads its player-rect provider.
        battlePresenter = GuildHallBattlePresenter(getLiveActivity(), this)
        battlePresenter?.bindView(getView())
        battlePresenter?.setBattleCallback(this)
        battlePresenter?.setPlayerRectProvider(object : PlayerRectProvider {
            override fun getPlayerRect(): Rect? {
                // Resolved on each call, so the rect follows whichever layouter is current, or is
                // null if it is not an AbsRectMediaLayouter.
                return (getLayoutManager()?.getLayouter() as? AbsRectMediaLayouter)?.playerRect
            }
        })
        battlePresenter?.setLinkReporter(object : LinkReporter {
            override fun report() {
                val roomThumb: String? = getDispatcher()?.sendCall(OnRoomThumbCall())
                GuildHallLinkUploader.upload(
                    getProfileLink(),
                    getLayoutManager(),
                    GuildHallHelper.getRoomType(getProfileLink(), GuildHallLayoutType.DEFAULT),
                    getLiveActivity()?.liveData?.profile?.roomid,
                    true,
                    roomThumb,
                    getLiveActivity()?.let { GuildHallUtils.getPkInfo(it) }?.getPkData(),
                    1
                )
            }
        })
        battlePresenter?.setRole(roleSetting)
        GuildHallUtils.init(getLinkContext())
        // onlineTask is built and added in separate steps; if no template exists, neither the task
        // nor the observers are set up.
        getTemplate()?.let {
            onlineTask = GuildHallOnlineTask(getActivity(), it)
        }
        getTemplate()?.let { template ->
            template.addTask(onlineTask)
            val observer = FulltimeLinkObserver(template.getParams(), template, getMediaWrapper())
            linkObserver = observer
            template.addObserver(observer)
            template.addObserver(createManagePlugin())
            template.addObserver(GuildHallSeatManager(getLiveActivity(), getMediaWrapper()))
            template.addObserver(GuildHallConnectManager(getLiveActivity(), getMediaWrapper()))
            template.addObserver(GuildHallMediaObserver(getMediaWrapper()))
            // Both clickers share connectController and the owner role, so window taps and menu
            // taps reach the same handlers.
            val windowClicker = GuildHallWindowClicker<LinkWindowData>(roleSetting)
            windowClicker.setController(connectController)
            template.addClickObserver(windowClicker)
            val menuClicker = GuildHallMenuClicker<LinkWindowData>(roleSetting)
            menuClicker.setController(connectController)
            template.addClickObserver(menuClicker)
        }
        if (DebugConfig.isDebugMode()) {
            ToastUtils.show("\u65b0\u67b6\u6784\u516c\u4f1a\u5385 - \u4e0a\u9ea6\u5385\u4e3b\u7aef")
        }
        getTemplate()?.setOnlineCallback { success ->
            val pushType = getTemplate()?.getData()?.getQueryPub()?.data?.pub?.agora?.push_type ?: -1
            getLiveActivity()?.let { GuildHallUtils.getPkInfo(it) }?.setPusherType(pushType)
            // A successful online result resumes the relay to the battle's other room, if there is
            // one; a failure drops whatever relay was recorded.
            if (success) {
                val otherRoomId = getLiveActivity()?.let { GuildHallUtils.getBattleInfo(it) }?.getOtherRoomId() ?: 0L
                subscribeOtherRoom(otherRoomId, token = getBattleToken())
            } else {
                unsubscribeOtherRoom(lastSubscribeRoomId)
            }
        }
        getTemplate()?.getPublisher()?.setRelayListener(object : ChannelRelayListener {
            override fun onChannelMediaRelayEvent(event: Int) {
                // A relay failure event stops the relay, shows the failure on the UI thread,
                // reports it with the push type and records a failure for this room. A success
                // event only records and reports.
                if (GuildHallUtils.isRelayFailEvent(event)) {
                    getTemplate()?.getPublisher()?.stopChannelRelay(lastSubscribeRoomId)
                    GuildHallUtils.logBattle("\u8de8\u623f\u5931\u8d25", "onChannelMediaRelayEvent = event : $event")
                    onCrossRoomFail()
                    GuildHallUtils.reportEvent(
                        "guildHall.battle.crossRoomFail",
                        "${getTemplate()?.let { GuildHallUtils.getPushType(it) }}_event_$event"
                    )
                    roomProfileData.roomid?.let { CrossRoomRecorder.record(it, false) }
                } else if (GuildHallUtils.isRelaySuccessEvent(event)) {
                    GuildHallUtils.logBattle("\u8de8\u623f\u6210\u529f", "onChannelMediaRelayEvent = event : $event")
                    roomProfileData.roomid?.let { CrossRoomRecorder.record(it, true) }
                    GuildHallUtils.reportEvent("guildHall.battle.crossRoomSuccess", "event_$event")
                }
            }

            override fun onChannelMediaRelayStateChanged(userId: Long, errCode: Int, errMsg: String?) {
                LiveLog.d("GuildHallDataWindow", "errCode === $errCode --- errMsg : $errMsg")
                // A success state dismisses any open confirm dialog. Any other code unsubscribes
                // and runs the cross-room failure path.
                if (GuildHallUtils.isRelayStateSuccess(errCode)) {
                    confirmDialog?.dismiss()
                    GuildHallUtils.logBattle("\u8de8\u623f\u8fde\u7ebf\u6210\u529f")
                    roomProfileData.roomid?.let { CrossRoomRecorder.record(it, true) }
                    GuildHallUtils.logBattle(
                        "\u8de8\u623f\u6210\u529f",
                        "userId : $userId - errorCode : $errCode - errMsg : $errMsg"
                    )
                } else {
                    unsubscribeOtherRoom(lastSubscribeRoomId)
                    onCrossRoomFail()
                    roomProfileData.roomid?.let { CrossRoomRecorder.record(it, false) }
                    GuildHallUtils.logBattle(
                        "\u8de8\u623f\u5931\u8d25",
                        "userId : $userId - errorCode : $errCode - errMsg : $errMsg"
                    )
                }
                // Separate from the branch above, codes 2 and 3 are also reported as success or
                // failure events.
                if (errCode == 2) {
                    GuildHallUtils.reportEvent("guildHall.battle.crossRoomSuccess", "status_$errCode")
                } else if (errCode == 3) {
                    GuildHallUtils.reportEvent(
                        "guildHall.battle.crossRoomFail",
                        "${getTemplate()?.let { GuildHallUtils.getPushType(it) }}_status_${errCode}_msg_$errMsg"
                    )
                }
            }
        })
        getTemplate()?.addObserver(object : SimpleLinkObserver<LinkWindowData>() {
            override fun onChannelRemove(momoId: String?, reason: Int) {
                super.onChannelRemove(momoId, reason)
                GuildHallUtils.reportEvent("guildHall", "onChannelRemove: $momoId")
                LiveLog.d("GuildHallDataMedia", "onChannelRemove: $momoId")
            }

            override fun onChannelAdd(momoId: String?, view: View?) {
                super.onChannelAdd(momoId, view)
                GuildHallUtils.reportEvent("guildHall", "onChannelAdd: $momoId")
                LiveLog.d("GuildHallDataMedia", "onChannelAdd: $momoId")
                // In rect mode every new channel schedules a window check, so the surface of the
                // window returned by getWindowAt(1) is re-added after streams change.
                if (GuildHallHelper.isRectMode(GuildHallMultiMode.getCurrentMode())) {
                    scheduleWindowCheck()
                }
            }

            override fun onAudioVolume(weights: Array<AudioVolumeWeight>?) {
                super.onAudioVolume(weights)
                this@GuildHallOwnerPresenter.getView()?.onVolume(weights)
            }
        })
    }

    override fun updateProfileLink(profileLink: RoomProfileLinkData) {
        // The gamer component gets every link, including empty and battle-time ones, before the
        // early returns below.
        gamerComponent?.onProfileLinkChanged(profileLink)
        gamerComponent?.updateSeatStars(
            LinkDataHelper.getConferenceList(profileLink),
            getLiveActivity()?.liveData?.profile?.stars
        )
        checkLinkChanged(profileLink)
        ownerLayouter = getLayoutManager()?.getLayouter() as? GuildHallOwnerLayouter
        if (ownerLayouter?.getPlayerRectListener() == null) {
            ownerLayouter?.setPlayerRectListener(playerRectListener)
        }
        val list = profileLink.conference_data?.list
        lastProfileLink = profileLink
        // An empty or missing list stops here after lastProfileLink is stored, so no layout is
        // applied and no upload happens.
        if (list.isNullOrEmpty()) {
            return
        }
        // During battle, only the link type is kept at 126; the battle layout comes from
        // updateBattleLink instead.
        if (GuildHallUtils.isInBattle(getLiveActivity())) {
            getTemplate()?.getPublisher()?.switchLinkType(126)
            return
        }
        getTemplate()?.getPublisher()?.switchLinkType(124)
        getView()?.setBattleType(0)
        // Ordinary layout: battle info is cleared and the battle area collapsed before the profile
        // link's own layout params are applied.
        getLiveActivity()?.let { GuildHallUtils.getBattleInfo(it) }?.clear()
        ownerLayouter?.setBattleArea(0, 0)
        LinkDataHelper.getLayoutParams(profileLink)?.let {
            ownerLayouter?.setLayoutParams(it)
        }
        profileLink.conference_data?.list?.forEach {
            // Items without a link type are given type 1, so every item entering the template has
            // one.
            it.setLinkType(GuildHallUtils.getLinkType(it) ?: 1)
        }
        linkObserver?.updateProfileLink(profileLink)
        getView()?.setSubMode(getLiveActivity()?.liveData?.profile?.sub_mode)
        super.updateProfileLink(profileLink)
        getTemplate()?.updateProfileLink(profileLink)
        gamerComponent?.updateProfileLink(profileLink, GuildHallHelper.getMultiMode(profileLink))
        CmpDispatcher.getInstance().sendEvent(GuildHallProfileLinkDataChangeEvent(profileLink.conference_data?.list))
        // Stored after checkLinkChanged has compared against the previous mode.
        GuildHallMultiMode.setCurrentMode(profileLink.conference_data?.multiMode)
        getView()?.setPlayerRect((getLayoutManager()?.getLayouter() as? AbsRectMediaLayouter)?.playerRect)
        // Stamps the change time that the 8-second timeout in checkLinkChanged measures from, and
        // schedules the rect-mode window check.
        if (linkChanged) {
            lastLinkChangeTime = System.currentTimeMillis()
            scheduleWindowCheck()
        }
        // The upload goes through the delayed timer, so it runs after the layout above has been
        // applied, and release can cancel it.
        delayedTimer?.post {
            val roomThumb: String? = getDispatcher()?.sendCall(OnRoomThumbCall())
            GuildHallLinkUploader.upload(
                profileLink,
                getLayoutManager(),
                GuildHallHelper.getRoomType(
                    profileLink,
                    GuildHallHelper.getRoomType(profileLink, GuildHallLayoutType.DEFAULT)
                ),
                getLiveActivity()?.liveData?.profile?.roomid,
                true,
                roomThumb,
                getLiveActivity()?.let { GuildHallUtils.getPkInfo(it) }?.getPkData(),
                1
            )
        }
    }

    override fun updateSettings(settings: RoomSettingsData) {
        super.updateSettings(settings)
        manageView?.updateSettings(settings)
    }

    override fun attach(
        liveActivity: ILiveActivity?,
        windowContainerView: WindowContainerView,
        publishView: PublishView?,
        viewHolder: PhoneLiveViewHolder?
    ) {
        super.attach(liveActivity, windowContainerView, publishView, viewHolder)
        // Both lambdas read this presenter's fields when they are called, so the gamer component
        // sees battlePresenter after initProfile creates it and null after release.
        val roleProvider = { getRole() }
        val presenterProvider = { battlePresenter }
        val gamer = GuildHallGamerComponent(liveActivity, getView(), getLayoutManager(), presenterProvider, roleProvider)
        gamerComponent = gamer
        attachChild(gamer)
        reloadSurfaceSubscriber.register()
        linkEventSubscriber.register()
        rtcProviderSubscriber.register()
        // When the layouter reports a new player rect, it is stored on the PK info, passed to the
        // view for the player and battle rects, and a chat layout refresh event is sent.
        playerRectListener = object : PlayerRectListener {
            override fun onPlayerRectChanged(playerRect: Rect) {
                liveActivity?.let { GuildHallUtils.getPkInfo(it) }?.setPlayerRect(playerRect)
                getView()?.setPlayerRect(playerRect)
                getView()?.updateBattleRect(playerRect)
                CmpDispatcher.getInstance().sendEvent(RefreshChatLayoutEvent())
            }
        }
        delayedTimer = DelayedCallbackTimer()
    }

    override fun onOnlineChainResult(onlineChainResult: OnlineChainResult) {
        super.onOnlineChainResult(onlineChainResult)
        if (onlineChainResult.isSuccess()) {
            // A pending mode switch is traced as successful and the flag is cleared; on failure
            // the flag is cleared without a trace.
            if (GuildHallHelper.isModeSwitching()) {
                StatTracer.getInstance().trace(13, "guildHall.modeSuccess.owner")
                GuildHallHelper.setModeSwitching(false)
            }
            val otherRoomId = getLiveActivity()?.let { GuildHallUtils.getBattleInfo(it) }?.getOtherRoomId() ?: 0L
            // Passes fromChain as true, unlike the online callback in initProfile.
            subscribeOtherRoom(otherRoomId, true, getBattleToken())
            getTemplate()?.getPublisher()?.setAudioVolumeIndication(400, 3)
        } else {
            unsubscribeOtherRoom(lastSubscribeRoomId)
            GuildHallHelper.setModeSwitching(false)
        }
    }

    override fun onBuildTemplate(templateBuilder: TemplateBuilder<GuildHallOwnerLayoutManager, FulltimeMasterSdk<IPlayerCore>, LiveSdkParams>) {
        // The adapter is marked as host and kept so onBattleStateChanged can reset it when battle
        // ends.
        windowAdapter = GuildHallWindowAdapter(getLayoutManager(), createParams(), getLinkContext())
        windowAdapter?.setHost(true)
        templateBuilder.setLayoutAdapter(windowAdapter as LinkLayoutAdapter<ILayoutWindowData, LayoutWindowView<ILayoutWindowData>>)
    }

    override fun onLinkMessage(message: String?) {
        super.onLinkMessage(message)
    }

    override fun onBattleLinkChanged(list: List<ConferenceItemEntity>?, state: Int) {
        // The battle state is acted on only when it changes; any state other than 5 counts as in
        // battle. Example: going from 3 to 5 exits battle, and going from 5 to 3 enters it. The
        // list is applied either way.
        if (battleState != state) {
            onBattleStateChanged(state != 5)
            battleState = state
        }
        updateBattleLink(list)
    }

    fun showCloseLinkDialog(callBack: () -> Unit) {
        // The first listener ignores the click; the second runs callBack.
        ConfirmDialog2.create(
            getLiveActivity()?.liveContext,
            "\u786e\u8ba4\u7ed3\u675f\u8054\u5c4f\u5417",
            "\u7ed3\u675f\u540e\u5c06\u8fd4\u56de\u81ea\u5df1\u539f\u76f4\u64ad\u95f4",
            "\u53d6\u6d88",
            "\u786e\u8ba4",
            DialogInterface.OnClickListener { _, _ -> },
            DialogInterface.OnClickListener { _, _ -> callBack() }
        ).show()
    }

    override fun createView(windowContainerView: WindowContainerView): GuildHallOwnerLinkLayouter {
        return GuildHallOwnerLinkLayouter(getViewHolder(), getLayoutManager(), battlePresenter, getLiveActivity())
    }

    override fun unsubscribeOtherRoom(roomId: Long) {
        GuildHallUtils.logBattle(
            "\u53d6\u6d88\u8de8\u623f\uff1aunsubscribeOtherRoom",
            "roomId : $roomId - lastSubscribeRoomId : $lastSubscribeRoomId"
        )
        // The stored id is reset to 0 before the relay for the given id is stopped.
        updateSubscribeRoomId(0L)
        getTemplate()?.getPublisher()?.stopChannelRelay(roomId)
    }

    override fun updateProfile(roomProfileData: RoomProfileData) {
        super.updateProfile(roomProfileData)
        SplashBackgroundHelper.loadBackground(
            getViewHolder()?.rootContentView,
            getLiveActivity()?.liveData?.profile?.rawSplash,
            true
        )
        // Battle mode is re-derived from every profile update, but onBattleStateChanged and a
        // layout refresh run only when it flips.
        val battleMode = GuildHallUtils.isBattleMode(roomProfileData)
        if (isBattleMode != battleMode) {
            onBattleStateChanged(battleMode)
            getLayoutManager()?.refreshLayout()
            isBattleMode = battleMode
        }
        // Manage access is updated on every profile update and becomes false when there is no
        // activity.
        manageView?.setManageEnable(getLiveActivity()?.let { GuildHallUtils.canManage(it) } == true)
    }

    @OnCmpCall
    fun getSeiUserSetCall(event: GetSeiUserSetCall): SeiUserSetResult {
        // A LinkedHashSet keeps seat order and drops repeats, so the ids a, b, a give {a, b}.
        // Before the first link arrives, the set is empty.
        val set: MutableSet<String> = LinkedHashSet()
        lastProfileLink?.conference_data?.list?.forEach {
            set.add(it.agora_momoid)
        }
        return SeiUserSetResult(set)
    }

    @OnCmpCall
    fun getVisualSize(call: GuildHallVisualSizeCall): GuildHallVisualSize? {
        // Computed from the current profile link and returns null until the link observer exists.
        return linkObserver?.getVisualSize(getProfileLink())
    }

    override fun createTemplateConfig(): TemplateConfig {
        // Owner rooms use link type 124, the same type restored when battle ends. createParams
        // builds a new config to read it.
        return TemplateConfig(ILiveActivity.LiveMode.GuildHallManagerRoom, ITemplate.Mode.Fulltime, 124)
    }

    override fun createWindowCreator(): WindowCreator<LiveSdkParams> {
        return GuildHallWindowCreator()
    }

    @OnCmpOrderCall
    fun onCanActivityFinish(event: OnCanFinishOrderCall): Boolean {
        // Returns false to keep the activity open and asks first; only a confirm leads to
        // quitToNormalRoom.
        showCloseLinkDialog { quitToNormalRoom() }
        return false
    }

    override fun release() {
        // The media report is uploaded before super.release runs.
        MediaReportLogManager.getInstance().uploadReport()
        super.release()
        GuildHallHelper.setModeSwitching(false)
        stopHeartbeat()
        detachChild(gamerComponent)
        getTemplate()?.getPublisher()?.setRelayListener(null)
        reloadSurfaceSubscriber.unregister()
        linkEventSubscriber.unregister()
        rtcProviderSubscriber.unregister()
        getLiveActivity()?.let { GuildHallUtils.getBattleInfo(it) }?.clear()
        getLiveActivity()?.let { GuildHallUtils.getPkInfo(it) }?.clear()
        battlePresenter?.detachView(false)
        // Uses lastSubscribeRoomId, so this stops whatever relay is still recorded.
        unsubscribeOtherRoom(lastSubscribeRoomId)
        delayedTimer?.cancel()
        delayedTimer = null
        linkObserver?.release()
        battlePresenter = null
        confirmDialog?.dismiss()
        confirmDialog = null
        onlineTask = null
        // Resetting and dropping the queue makes any later scheduleWindowCheck build a new one.
        windowCheckQueue?.reset()
        windowCheckQueue = null
    }

    fun getRole(): GuildHallRole {
        return roleSetting
    }

    override fun createTemplate(): FulltimeMasterSdk<IPlayerCore> {
        val template = FulltimeMasterSdk(IPlayerCore())
        // The template listener is attached as the template is created, before any other setup in
        // this class uses the template.
        template.setTemplateListener(OwnerTemplateListener(this))
        return template
    }

    override fun createLayoutManager(): GuildHallOwnerLayoutManager {
        return GuildHallOwnerLayoutManager(getActivity(), getLiveActivity())
    }

    override fun createParams(): LiveSdkParams {
        val params = LiveSdkParams(getLiveActivity())
        // The owner publishes as Anchor with the link type and live mode taken from the template
        // config.
        params.setRole(ITemplate.Role.Anchor)
        params.setLinkType(createTemplateConfig().getLinkType())
        params.setLiveMode(createTemplateConfig().getLiveMode())
        params.init()
        return params
    }

    fun reloadSurfaceView() {
        // Every window's surface is detached before the profile link is replayed, so the layout
        // rebuilds its surfaces.
        val windows = getLayoutManager()?.getWindows()
        if (windows != null) {
            for (index in 0 until windows.size()) {
                windows.valueAt(index).detachSurface()
            }
        }
        getProfileLink()?.let { updateProfileLink(it) }
        getLiveActivity()?.let { GuildHallUtils.getPkInfo(it) }?.getPusherType()
        // The reloading flag and push listener are set before template.reload, so the first
        // publish success after the reload resets the link and clears the flag.
        onlineTask?.setReloading(true)
        getTemplate()?.getPublisher()?.addPushListener(pushListener)
        getTemplate()?.reload()
    }
}
