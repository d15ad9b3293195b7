/*
 * Draws the overlays of a guild hall PK round (start animation, team score board, countdown timer,
 * two mid-screen svga players and the mess-PK user bar) into the containers of `liveViewHolder`,
 * and pushes per-seat state by walking the window views of `linkLayouter`. Each overlay field
 * doubles as its shown flag: a show call builds and attaches the view only while the field is
 * null, and the matching hide call detaches it and clears the field. Scores, crowns, star thumbs
 * and team labels go through `DataThrottler` sinks. Each sink is built on first use and dropped by
 * `resetPkState`. The battle-mode calls at the end only forward to `GamerBattleViewManager`, which
 * keeps that state. Call `showTimerView` before `updateTimer`, and show the score board before
 * scores arrive, so that the timer can be placed against it.
 */
package com.talvetra.molive.connect.guildhall2.common.gamer

import com.talvetra.molive.connect.guildhall2.common.IdListProvider
import com.talvetra.molive.connect.common.ConnectCallback
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import com.talvetra.mediacore.audio.AudioVolumeWeight
import com.talvetra.molive.api.beans.GuildHallPKInfo.GuildHallPKInfoData
import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity.ConferenceItemEntity
import com.talvetra.molive.common.config.ThumbsConfigs
import com.talvetra.molive.common.settings.LiveSettingsConfig
import com.talvetra.molive.connect.bean.WindowRatioPosition
import com.talvetra.molive.connect.guildhall.data.GuildHallRole
import com.talvetra.molive.connect.guildhall.views.GuildHallBeginPkAnimView
import com.talvetra.molive.connect.guildhall.views.GuildHallManageView
import com.talvetra.molive.connect.guildhall.views.GuildHallMidSvgaView
import com.talvetra.molive.connect.guildhall.views.GuildHallPkScoreBoardView
import com.talvetra.molive.connect.guildhall.views.GuildHallPkTimerView
import com.talvetra.molive.connect.guildhall.views.messPK.MessPKScoreBoardView
import com.talvetra.molive.connect.guildhall2.GuildHallWindowView2
import com.talvetra.molive.connect.guildhall2.common.IGuildHallLinkLayoutAdapter
import com.talvetra.molive.connect.guildhall2.utils.getSeatType
import com.talvetra.molive.connect.guildhall2.utils.isSelfSeat
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.connect.window.WindowViewFactory
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter
import com.talvetra.molive.foundation.eventcenter.event.ChooseEmotionEvent
import com.talvetra.molive.foundation.eventcenter.event.GuildHallScoreboardShowEvent
import com.talvetra.molive.foundation.throttle.DataThrottler
import com.talvetra.molive.foundation.util.MainThreadExecutor
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder
import com.talvetra.molive.impb.bean.DownProtos.HallBattleStarScore
import com.talvetra.molive.impb.bean.DownProtos.HallPKUser
import com.talvetra.molive.impb.bean.DownProtos.HallRandToolInfo.RandResultUser
import com.talvetra.molive.impb.bean.DownProtos.UpdateHallPKInfo
import com.talvetra.molive.livesdk.layouter.base.ConferenceMediaLayouter
import com.talvetra.molive.social.SocialViewUtils
import com.talvetra.molive.social.live.component.ftpalNewLink.FtpalNewLinkHelper
import java.util.HashMap

/**
 * 公会厅 PK 玩法的基础展示层。
 * 管理倒计时、积分板、开场动画、中部 svga 等视图，并把麦位相关的更新分发给各麦位窗口。
 * 高频数据（积分、标签、星值等）经 [DataThrottler] 以 1 秒为间隔合并后再渲染。
 */
abstract class GuildHallPkPresenter2(
    val linkLayouter: ConferenceMediaLayouter<ConferenceItemEntity, GuildHallWindowView2>?,
    val liveViewHolder: PhoneLiveViewHolder?,
    val liveActivity: ILiveActivity?,
    var mRole: GuildHallRole,
    private val dispatcher: GuildHallPkPresenter<*>?
) : GamerPlaceholderView, GamerPkView, GamerBattleView, ConnectCallback {

    /**
     * Injected through setManageView and never created here; while it is null, showManageWaitList
     * and updateManageViewLayout do nothing.
     */
    private var manageView: GuildHallManageView? = null
    private var beginPkAnimView: GuildHallBeginPkAnimView? = null
    private var scoreBoardView: GuildHallPkScoreBoardView? = null
    private var pkTimerView: GuildHallPkTimerView? = null
    private var midSvgaView: GuildHallMidSvgaView? = null
    /**
     * A second svga player, kept apart from midSvgaView so that a callback-driven animation and
     * playSvga can run side by side; hideSvgaView and hideTeamTagView each clear only their own
     * view.
     */
    private var midSvgaCallbackView: GuildHallMidSvgaView? = null

    /**
     * Built on first access in NONE mode, so that first access must happen on a single thread. It
     * uses ScreenUtils' context when the activity or its liveContext is null. The same instance
     * lives for the whole presenter: hideUserBarView only detaches it.
     */
    private val messPkScoreBoard: MessPKScoreBoardView by lazy(LazyThreadSafetyMode.NONE) {
        MessPKScoreBoardView(liveActivity?.liveContext ?: ScreenUtils.getContext())
    }

    /**
     * Each sink is created by the first dispatch of its kind and nulled by resetPkState, so
     * updates after a reset go through a fresh throttler.
     */
    private var thumbsPairSink: DataThrottler<Pair<Long, Long>>? = null
    private var thumbsTripleSink: DataThrottler<Triple<Long, Long, Long>>? = null
    private var pkUserSink: DataThrottler<List<HallPKUser>>? = null
    /**
     * Last maxCountdown that updateTimer accepted; INVALID_COUNTDOWN means none, so the first call
     * after construction or hideTimerView always renders.
     */
    private var pkCountdown: Int = INVALID_COUNTDOWN
    private var labelSink: DataThrottler<HashMap<String?, String?>>? = null
    /**
     * Fixed at 1 here, so the seatIndex passed to highlightSeat counts seats from 1.
     */
    private var seatOffset: Int = 1
    /**
     * One-shot gate for the guide that onClear shows; it is cleared once an own seat has been
     * handled, and the guide can appear again only after it is set back to true.
     */
    var enabled: Boolean = true
    /**
     * Receives whatever getWindowContainer returns while this object is being built; that works
     * because liveViewHolder is assigned by the primary constructor before property initializers
     * run.
     */
    private val windowController = GamerBattleViewManager(windowContainer, liveViewHolder)
    private var battleStarSink: DataThrottler<List<HallBattleStarScore>>? = null

    override fun getWindowContainer(): WindowContainerView? = liveViewHolder?.windowContainerView

    /** The room's sub mode (0: the owner is off the mic) the seats are shown for. */
    var subMode: Int? = null
        private set

    /**
     * Public write path for subMode, because the property's own setter is private.
     */
    fun setSubMode(subMode: Int?) {
        this.subMode = subMode
    }

    // ══════════════════════════════════════════════════════════════
    // 合并派发：数据先进入 DataThrottler，再统一渲染
    // ══════════════════════════════════════════════════════════════

    /** 双方队伍积分，刷新积分板并让倒计时视图跟随积分板上移。 */
    fun dispatchThumbsPair(thumbs: Pair<Long, Long>) {
        if (thumbsPairSink == null) {
            // Created on the first score update. pushData renders the pairs the throttler hands
            // on, not each call to addData.
            thumbsPairSink = object : DataThrottler<Pair<Long, Long>>(1000L) {
                override fun pushData(thumbs: Pair<Long, Long>) {
                    scoreBoardView?.updateTwoTeamScore(thumbs.first, thumbs.second)
                    val params = scoreBoardView?.layoutParams as? FrameLayout.LayoutParams
                    val topMargin = params?.topMargin ?: 0
                    // The timer is moved only when the board has a positive top margin, and it
                    // goes 25 dp above the board. For example, with the board at 546 and
                    // dpToPx(25f) returning 75, the timer moves to 471. Params are written back
                    // only when the value differs; if the timer has no FrameLayout params, nothing
                    // is written.
                    if (topMargin > 0) {
                        val nextMargin = params!!.topMargin - ScreenUtils.dpToPx(25.0f)
                        val layoutParams = pkTimerView?.layoutParams as? FrameLayout.LayoutParams
                        if (layoutParams == null || layoutParams.topMargin != nextMargin) {
                            layoutParams?.topMargin = nextMargin
                            pkTimerView?.layoutParams = layoutParams
                        }
                    }
                }
            }
        }
        thumbsPairSink?.addData(thumbs)
    }

    /** 三方队伍积分，刷新积分板并让倒计时视图跟随积分板上移。 */
    fun dispatchThumbsTriple(thumbs: Triple<Long, Long, Long>) {
        if (thumbsTripleSink == null) {
            // Same flow as the two-team sink, except that it calls updateThreeTeamScore; both
            // sinks move the same timer view.
            thumbsTripleSink = object : DataThrottler<Triple<Long, Long, Long>>(1000L) {
                override fun pushData(thumbs: Triple<Long, Long, Long>) {
                    scoreBoardView?.updateThreeTeamScore(thumbs.first, thumbs.second, thumbs.third)
                    val params = scoreBoardView?.layoutParams as? FrameLayout.LayoutParams
                    val topMargin = params?.topMargin ?: 0
                    if (topMargin > 0) {
                        val nextMargin = params!!.topMargin - ScreenUtils.dpToPx(25.0f)
                        val layoutParams = pkTimerView?.layoutParams as? FrameLayout.LayoutParams
                        if (layoutParams == null || layoutParams.topMargin != nextMargin) {
                            layoutParams?.topMargin = nextMargin
                            pkTimerView?.layoutParams = layoutParams
                        }
                    }
                }
            }
        }
        thumbsTripleSink?.addData(thumbs)
    }

    private fun dispatchBattleStars(list: List<HallBattleStarScore>) {
        if (battleStarSink == null) {
            battleStarSink = object : DataThrottler<List<HallBattleStarScore>>(1000L) {
                override fun pushData(scoreList: List<HallBattleStarScore>) {
                    // Thumbs are added to the window found by momoid; entries whose window is not
                    // found are skipped.
                    scoreList.forEach {
                        linkLayouter?.findWindow(it.momoid)?.addUserThumb(it.getMomoid(), it.getThumbs())
                    }
                }
            }
        }
        battleStarSink?.addData(list)
    }

    private fun dispatchLabels(labels: HashMap<String?, String?>?) {
        if (labelSink == null) {
            labelSink = object : DataThrottler<HashMap<String?, String?>>(1000L) {
                override fun pushData(map: HashMap<String?, String?>?) {
                    // Every seat is rewritten on each push. A seat whose momoid is missing from
                    // the map, or whose label is empty, gets a null tag, so a seat that leaves a
                    // team loses its old tag.
                    val lookup = linkLayouter?.getWindowViews() ?: return
                    val count = lookup.size()
                    for (i in 0 until count) {
                        val value = lookup.valueAt(i)
                        val label = map?.get(value.windowData?.momoid)
                        if (TextUtils.isEmpty(label)) {
                            value.setTag(null)
                        } else {
                            value.setTag(label)
                        }
                    }
                }
            }
        }
        labelSink?.addData(labels)
    }

    /** 各麦位的 PK 标签图。 */
    fun dispatchPkUsers(users: List<HallPKUser>) {
        if (pkUserSink == null) {
            pkUserSink = object : DataThrottler<List<HallPKUser>>(1000L) {
                override fun pushData(users: List<HallPKUser>) {
                    // associateBy keeps the last user for a duplicate momoid. Seats with no data
                    // are looked up under "", and seats with no matching user get setCrown(null),
                    // which clears earlier crowns.
                    val userMap = users.associateBy { it.momoid }
                    val lookup = linkLayouter?.getWindowViews() ?: return
                    val count = lookup.size()
                    for (i in 0 until count) {
                        val value = lookup.valueAt(i)
                        val challengeUser = userMap[value.windowData?.momoid ?: ""]
                        value.setCrown(challengeUser?.labelUrl)
                    }
                }
            }
        }
        pkUserSink?.addData(users)
    }

    // ══════════════════════════════════════════════════════════════
    // 开场动画 与 积分板
    // ══════════════════════════════════════════════════════════════

    override fun showPkBeginAnim(hallPkInfoData: GuildHallPKInfoData?, position: WindowRatioPosition) {
        // Builds and plays only while no animation view exists. A second call before
        // hideBeginAnimView is ignored, so hide it before replaying.
        hallPkInfoData ?: return
        if (beginPkAnimView == null) {
            val animView = WindowViewFactory.createWindowView(129) as GuildHallBeginPkAnimView
            val layoutParams =
                FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.dpToPx(300.0f))
            // The view spans the screen width, is 300 dp tall and sits 190 dp below the top of
            // layoutMedia; bringToFront lifts it above its siblings there.
            layoutParams.topMargin = ScreenUtils.dpToPx(190.0f)
            liveViewHolder?.layoutMedia?.addView(animView, layoutParams)
            beginPkAnimView = animView
            animView.bringToFront()
            beginPkAnimView?.play(hallPkInfoData)
        }
    }

    override fun showTeamScoreBoard(coverRect: Rect?, position: WindowRatioPosition, hallPkMode: Long) {
        if (scoreBoardView == null) {
            val parent = liveViewHolder?.flParentView
            // hallPkMode selects the layout only when the board is first built; later calls with
            // another mode change nothing while the board exists.
            val boardView = if (hallPkMode == GuildHallPkScoreBoardView.getAlternateMode()) {
                WindowViewFactory.createWindowView(158) as GuildHallPkScoreBoardView
            } else {
                WindowViewFactory.createWindowView(128) as GuildHallPkScoreBoardView
            }
            scoreBoardView = boardView
            val layoutParams =
                FrameLayout.LayoutParams(-1, ScreenUtils.dpToPx(18.0f))
            layoutParams.topMargin = calcScoreBoardTopMargin(coverRect)
            parent?.addView(boardView, layoutParams)
            // The show event fires only when a board is newly added. hideScoreBoardView posts the
            // hide event even when there was no board.
            EventCenter.post(GuildHallScoreboardShowEvent(true))
        }
    }

    override fun hideBeginAnimView() {
        beginPkAnimView?.let {
            it.stop()
            SocialViewUtils.removeFromParent(it)
            beginPkAnimView = null
        }
    }

    override fun hideScoreBoardView() {
        scoreBoardView?.let {
            // The board is reset before it is detached, so a later show starts from a new view
            // with no carried-over scores.
            it.reset()
            SocialViewUtils.removeFromParent(it)
            scoreBoardView = null
        }
        EventCenter.post(GuildHallScoreboardShowEvent(false))
    }

    // ══════════════════════════════════════════════════════════════
    // 中部 svga 提示 与 积分
    // ══════════════════════════════════════════════════════════════

    /** 倒计时更新；同一个总时长只处理一次。 */
    override fun updateTimer(countdown: Int, maxCountdown: Int, isHurry: Boolean) {
        // For example, updateTimer(30, 60, false) renders and stores 60, and then updateTimer(29,
        // 60, false) returns here. If pkTimerView is still null, the 60 is stored anyway and later
        // calls with 60 stay skipped until hideTimerView resets the marker.
        if (maxCountdown == pkCountdown) return
        pkCountdown = maxCountdown
        pkTimerView?.showTimer(countdown, maxCountdown)
        pkTimerView?.setAlertEnabled(isHurry)
    }

    override fun updateTwoTeamScore(first: Long, second: Long) {
        // Goes through the throttled sink rather than straight to the board, so the timer margin
        // is also re-checked on each delivered pair.
        dispatchThumbsPair(Pair(first, second))
    }

    override fun updateThreeTeamScore(first: Long, second: Long, third: Long) {
        dispatchThumbsTriple(Triple(first, second, third))
    }

    override fun playSvga(urlString: String?, position: WindowRatioPosition) {
        // A null or empty url is ignored. An existing player is reused: it is brought to front
        // again and asked to play the new url with no callback.
        if (TextUtils.isEmpty(urlString)) return
        if (midSvgaView == null) {
            val midSvgaView = WindowViewFactory.createWindowView(152) as GuildHallMidSvgaView
            val layoutParams = FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.dpToPx(300.0f))
            layoutParams.topMargin = ScreenUtils.dpToPx(190.0f)
            liveViewHolder?.layoutMedia?.addView(midSvgaView, layoutParams)
            this.midSvgaView = midSvgaView
            midSvgaView.bringToFront()
            this.midSvgaView?.playBeginAnimation(urlString, null)
        } else {
            midSvgaView?.bringToFront()
            midSvgaView?.playBeginAnimation(urlString, null)
        }
    }

    /** 与 [showMidSvga] 相同，但使用独立的视图并在播放结束时回调。 */
    override fun showMidSvgaWithCallback(urlString: String?, position: WindowRatioPosition, callback: (() -> Unit)?) {
        // Same flow as playSvga on its own view, but the callback is handed to playBeginAnimation
        // on every call, including on a reused view.
        if (TextUtils.isEmpty(urlString)) return
        if (midSvgaCallbackView == null) {
            val midSvgaCallbackView = WindowViewFactory.createWindowView(152) as GuildHallMidSvgaView
            val layoutParams = FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.dpToPx(300.0f))
            layoutParams.topMargin = ScreenUtils.dpToPx(190.0f)
            liveViewHolder?.layoutMedia?.addView(midSvgaCallbackView, layoutParams)
            this.midSvgaCallbackView = midSvgaCallbackView
            midSvgaCallbackView.bringToFront()
            this.midSvgaCallbackView?.playBeginAnimation(urlString, callback)
        } else {
            midSvgaCallbackView?.bringToFront()
            midSvgaCallbackView?.playBeginAnimation(urlString, callback)
        }
    }

    override fun hideSvgaView() {
        midSvgaView?.let {
            it.stopAnimation()
            SocialViewUtils.removeFromParent(it)
            midSvgaView = null
        }
    }

    override fun hideTeamTagView() {
        // Unlike hideSvgaView, this runs without a null guard and always clears the field.
        midSvgaCallbackView?.stopAnimation()
        midSvgaCallbackView?.let { SocialViewUtils.removeFromParent(it) }
        midSvgaCallbackView = null
    }

    // ══════════════════════════════════════════════════════════════
    // 混战积分条
    // ══════════════════════════════════════════════════════════════

    /** 把混战积分条加入父布局（已在其中则不处理），初始隐藏。 */
    override fun showScoreBoard(coverRect: Rect?, pkScoreBoardPosition: WindowRatioPosition) {
        val parent = liveViewHolder?.flParentView
        // The bar is re-attached only when its parent differs from flParentView. If flParentView
        // is null and the bar is detached, both are null and nothing is added.
        if (messPkScoreBoard.parent != parent) {
            SocialViewUtils.removeFromParent(messPkScoreBoard)
            val barHeight = ScreenUtils.dpToPx(25.0f)
            val layoutParams = FrameLayout.LayoutParams(-1, barHeight)
            val topMargin = coverRect?.top
                ?: ScreenUtils.dpToPx(158.0f)
            // The bar ends right above the cover: with cover top 600 and barHeight 75 the margin
            // is 525; without a cover, 158 dp is used as the top. It stays GONE until showUserBars
            // gets users.
            layoutParams.topMargin = topMargin - barHeight
            parent?.addView(messPkScoreBoard, layoutParams)
            messPkScoreBoard.visibility = View.GONE
        }
    }

    /** 列表为空时隐藏混战积分条；首次显示时把倒计时视图上移让出位置。 */
    override fun showUserBars(coverRect: Rect?, users: List<HallPKUser>?) {
        // A null or empty list only hides the bar; it stays attached until hideUserBarView.
        if (users.isNullOrEmpty()) {
            messPkScoreBoard.visibility = View.GONE
            return
        }
        // The timer is moved only on the change from hidden to visible. It uses the non-default
        // margin, which is 25 dp higher than the one showTimerView used, to make room for the bar.
        if (messPkScoreBoard.visibility != View.VISIBLE) {
            messPkScoreBoard.visibility = View.VISIBLE
            val timerTopMargin = calcTimerTopMargin(coverRect, false)
            val timerParams = pkTimerView?.layoutParams as? FrameLayout.LayoutParams
            if (timerParams == null || timerParams.topMargin != timerTopMargin) {
                timerParams?.topMargin = timerTopMargin
                pkTimerView?.layoutParams = timerParams
            }
        }
        messPkScoreBoard.setMessPKScore(users)
    }

    override fun hideUserBarView() {
        SocialViewUtils.removeFromParent(messPkScoreBoard)
    }

    // ══════════════════════════════════════════════════════════════
    // 倒计时
    // ══════════════════════════════════════════════════════════════

    override fun showTimerView(coverRect: Rect?, position: WindowRatioPosition) {
        // In rect mode the timer is added to windowContainerView, 40 dp tall at a margin taken
        // from the cover. Otherwise the container places it by the ratio position. In both cases
        // it is built only once while the field is null.
        if (LiveSettingsConfig.isGuildHallRect()) {
            if (pkTimerView == null) {
                val pkTimerView = WindowViewFactory.createWindowView(127) as GuildHallPkTimerView
                val layoutParams =
                    FrameLayout.LayoutParams(-1, ScreenUtils.dpToPx(40.0f))
                layoutParams.topMargin = calcTimerTopMargin(coverRect, true)
                liveViewHolder?.windowContainerView?.addView(pkTimerView, layoutParams)
                this.pkTimerView = pkTimerView
                pkTimerView.bringToFront()
            }
        } else if (pkTimerView == null) {
            val pkTimerView = WindowViewFactory.createWindowView(127) as GuildHallPkTimerView
            windowContainer?.addWindowView(pkTimerView, position, 0)
            this.pkTimerView = pkTimerView
            pkTimerView.bringToFront()
        }
    }

    override fun moveScoreBoard(coverRect: Rect?, flag: Boolean?, position: WindowRatioPosition) {
        if (LiveSettingsConfig.isGuildHallRect()) {
            // Rect mode recomputes the margin from the cover rect; the other mode lets the window
            // container place the board by ratio position.
            if (scoreBoardView != null && scoreBoardView?.layoutParams != null) {
                val params = scoreBoardView?.layoutParams as FrameLayout.LayoutParams
                params.topMargin = calcScoreBoardTopMargin(coverRect)
                scoreBoardView?.layoutParams = params
            }
        } else {
            windowContainer?.setWindowPosition(scoreBoardView, position)
        }
    }

    override fun hideTimerView() {
        // Resetting the marker lets the next updateTimer render even with the same max as before.
        pkCountdown = INVALID_COUNTDOWN
        pkTimerView?.let {
            it.release()
            // The removal path follows the setting at hide time, so it matches the path
            // showTimerView used only while isGuildHallRect has not changed in between.
            if (LiveSettingsConfig.isGuildHallRect()) {
                pkTimerView?.let { view -> SocialViewUtils.removeFromParent(view) }
            } else {
                windowContainer?.removeView(pkTimerView)
            }
            pkTimerView = null
        }
    }

    /**
     * For example, with cover top 600, dpToPx(28f) = 84 and dpToPx(25f) = 75, this gives 516 for
     * the default position and 441 otherwise; with no cover it starts from 140 dp.
     */
    private fun calcTimerTopMargin(coverRect: Rect?, defaultPosition: Boolean): Int {
        val topMargin = if (coverRect == null) {
            ScreenUtils.dpToPx(140.0f)
        } else {
            coverRect.top - ScreenUtils.dpToPx(28.0f)
        }
        return if (!defaultPosition) topMargin - ScreenUtils.dpToPx(25.0f) else topMargin
    }

    /**
     * For example, with cover top 600 and dpToPx(18f) = 54 the board sits at 546, just above the
     * cover; with no cover it uses 140 dp.
     */
    private fun calcScoreBoardTopMargin(coverRect: Rect?): Int {
        return if (coverRect == null) {
            ScreenUtils.dpToPx(140.0f)
        } else {
            coverRect.top - ScreenUtils.dpToPx(18.0f)
        }
    }

    /** 折叠屏上内容区相对屏幕左侧的偏移。 */
    private fun getFoldScreenOffset(): Int {
        // For example, a 1800 px screen with 1200 px of fold content gives (1800 - 1200) / 2 =
        // 300.
        return (ScreenUtils.getScreenWidth() - ScreenUtils.getFoldContentWidth()) / 2
    }

    // ══════════════════════════════════════════════════════════════
    // 麦位更新
    // ══════════════════════════════════════════════════════════════

    fun onPkStatusChanged(status: Int) {
        val lookup = linkLayouter?.getWindowViews() ?: return
        val count = lookup.size()
        for (i in 0 until count) {
            val value = lookup.valueAt(i)
            // Only status 0 acts, by hiding and resetting every seat's kill state; any other
            // status leaves seats as they are.
            if (status == 0) {
                value.setBattleKillVisibility(View.GONE)
                value.resetBattleKill()
            }
        }
    }

    /** The seat of this user shows its blood in a battle of blood mode. */
    override fun updateSeatScore(momoid: String?, bloodStatus: Int, currentBloodScore: Long, totalBloodScore: Long, svgaUrl: String?) {
        val lookup = linkLayouter?.getWindowViews() ?: return
        for (i in 0 until lookup.size()) {
            val seat = lookup.valueAt(i)
            // Every seat whose momoId matches is updated; a null momoid matches none.
            if (momoid != null && seat.momoId == momoid) {
                seat.setBattleKillVisibility(View.VISIBLE)
                seat.updateKillState(bloodStatus, currentBloodScore, totalBloodScore, svgaUrl)
            }
        }
    }

    /** 高亮第 [seatIndex] 个麦位（从 [seatOffset] 起计），其余取消高亮。 */
    fun highlightSeat(style: Int, seatIndex: Int) {
        val lookup = linkLayouter?.getWindowViews() ?: return
        val count = lookup.size()
        for (i in 0 until count) {
            val value = lookup.valueAt(i)
            // For example, seatIndex 3 matches i = 2, the third view in lookup order; a seatIndex
            // below 1 or beyond the count un-highlights every seat.
            if (seatOffset + i == seatIndex) {
                value.setHighlighted(true)
                value.setHighlightStyle(style)
            } else {
                value.setHighlighted(false)
            }
        }
    }

    /** [windowIndex] 为 -1 时更新全部麦位，否则只更新该位置的麦位。 */
    fun updateWaitSeats(position: Int, seatRank: Int, windowIndex: Int, waitBgUrl: String) {
        val lookup = linkLayouter?.getWindowViews() ?: return
        // -1 updates every seat. Any other value is passed to get as a key, unlike the positional
        // valueAt loop; if no view is found, nothing changes.
        if (windowIndex == -1) {
            val count = lookup.size()
            for (i in 0 until count) {
                updateSeatWaitInfo(lookup.valueAt(i), position, seatRank, waitBgUrl)
            }
        } else {
            val value = lookup.get(windowIndex)
            if (value != null) {
                updateSeatWaitInfo(value, position, seatRank, waitBgUrl)
            }
        }
    }

    /** 只处理空麦位。 */
    private fun updateSeatWaitInfo(window: GuildHallWindowView2, position: Int, seatRank: Int, waitBgUrl: String) {
        // Seats that hold a user with a non-empty momoid are left alone; a null entity or an empty
        // momoid counts as an empty seat. The seat type is set only when the data is a
        // ConferenceItemEntity.
        if (window.windowData != null && !TextUtils.isEmpty(window.windowData?.momoid)) return
        val entity = window.windowData
        if (entity is ConferenceItemEntity) {
            window.setSeatType(getSeatType(entity))
        }
        window.setIndex(position)
        window.setWaitIndex(seatRank)
    }

    override fun setExtraParams(scoreMap: Map<String, String>) {
        val lookup = linkLayouter?.getWindowViews() ?: return
        val count = lookup.size()
        for (i in 0 until count) {
            val value = lookup.valueAt(i)
            // Seats with no entry in scoreMap keep their previous rank text.
            val scoreText = scoreMap[value.windowData?.momoid]
            if (scoreText != null) {
                value.setRankText(value.windowData?.momoid, scoreText)
            }
        }
    }

    override fun updatePkUsers(users: List<HallPKUser>) {
        dispatchPkUsers(users)
    }

    override fun showRoundUsers(users: List<HallPKUser>) {
        val map = users.associateBy { it.momoid }
        val lookup = linkLayouter?.getWindowViews() ?: return
        val count = lookup.size()
        for (i in 0 until count) {
            val value = lookup.valueAt(i)
            // Every seat gets a call; seats not in this round pass null, and seats with no data
            // are looked up under "".
            val momoid = value.windowData?.momoid ?: ""
            value.playSvgaAvatar(map[momoid]?.svgaUrl)
        }
    }

    override fun updateStarScores(scoreList: List<HallBattleStarScore>) {
        dispatchBattleStars(scoreList)
    }

    override fun updateTeamMap(map: HashMap<String, String>?) {
        // Unchecked cast. A null map still reaches the label sink and, once delivered, clears
        // every seat's tag.
        dispatchLabels(map as HashMap<String?, String?>?)
    }

    open fun showRandResult(userList: List<RandResultUser>, randResultSvgaUrl: String) {
        val lookup = linkLayouter?.getWindowViews() ?: return
        val count = lookup.size()
        for (i in 0 until count) {
            val value = lookup.valueAt(i)
            // TextUtils.equals treats two nulls as equal, so a seat with a null id can match a
            // user with a null momoid. Matched seats play the sequence at randIndex and show the
            // icon; all other seats are cleared and stopped.
            val user = userList.firstOrNull { TextUtils.equals(it.momoid, value.getMomoId()) }
            if (user != null) {
                value.setRandomSequenceEnabled(true)
                value.playRandomSequenceAnim(user.randIndex, randResultSvgaUrl)
                value.setRandomSequence(user.randResultIconUrl)
            } else {
                value.setRandomSequence("")
                value.stopRandomSequence()
            }
        }
    }

    fun updateSeatInfo(momoid: String?, send: Int, uid: Long, allianceId: Long, guardLabel: String?) {
        linkLayouter?.findWindow(momoid)?.updateSeatInfo(send, uid, allianceId, guardLabel)
    }

    open fun onChooseEmotion(chooseEmotion: ChooseEmotionEvent.ChooseEmotion) {
        linkLayouter?.findWindow(chooseEmotion.momoId)?.setEmotion(chooseEmotion.bean)
    }

    open fun onUpdateHallPkInfo(info: UpdateHallPKInfo?) {}

    fun updateAllSeatsValue(value: Int?) {
        val lookup = linkLayouter?.getWindowViews() ?: return
        val count = lookup.size()
        for (i in 0 until count) {
            // A null value sets every seat to 0.
            lookup.valueAt(i).setScore((value ?: 0).toLong())
        }
    }

    fun updateAllSeatsRank(rank: Int?) {
        val lookup = linkLayouter?.getWindowViews() ?: return
        val count = lookup.size()
        for (i in 0 until count) {
            lookup.valueAt(i).setSeatRank(rank ?: 0)
        }
    }

    /** 更新用户积分；按配置直接刷新该麦位，或重新计算全部麦位的积分文案。 */
    open fun updateScore(momoid: String?, score: Long) {
        // An empty momoid or a negative score is rejected; zero is accepted. The score is written
        // into the data list first, so that buildScoreTextMap below already sees it.
        if (TextUtils.isEmpty(momoid) || score < 0L) return
        linkLayouter?.getDataList()?.firstOrNull { it.momoid == momoid }?.setScore(score)
        // The real-score setting updates only that user's seat. Otherwise rank texts are rebuilt
        // from the whole data list for all seats, and seats with no text keep their old one.
        if (ThumbsConfigs.getInstance().isShowRealScore()) {
            linkLayouter?.findWindow(momoid)?.addUserThumb(momoid ?: "", score)
        } else {
            val scoreTextMap = FtpalNewLinkHelper.buildScoreTextMap(linkLayouter?.getDataList())
            val lookup = linkLayouter?.getWindowViews() ?: return
            val count = lookup.size()
            for (i in 0 until count) {
                val value = lookup.valueAt(i)
                val scoreText = scoreTextMap[value.windowData?.momoid]
                if (scoreText != null) {
                    value.setRankText(value.windowData?.momoid ?: "", scoreText)
                }
            }
        }
    }

    open fun updateUserState(userId: String, state: Boolean) {
        linkLayouter?.findWindow(userId)?.setConnecting(state)
    }

    override fun onVolumeWeights(list: Array<AudioVolumeWeight>?) {
        list ?: return
        for (volumeWeight in list) {
            // Entries with uid 0 or below are skipped; seats are matched by the uid as a string.
            if (volumeWeight.uid > 0) {
                linkLayouter?.findWindowByUid(volumeWeight.uid.toString())?.onVolumeChanged(volumeWeight)
            }
        }
    }

    /** 延迟检查自己所在的麦位，满足条件时只展示一次。 */
    override fun onClear() {
        // Nothing is posted once the gate is cleared. After 800 ms the seats are walked; the first
        // own seat that canShowGuide shows the guide and clears the gate, so later matches in the
        // same pass and later calls do nothing. If the gate was cleared during the delay, a
        // matching seat only clears it again.
        if (!enabled) return
        MainThreadExecutor.postDelayed(Runnable {
            val lookup = linkLayouter?.getWindowViews()
            if (lookup != null) {
                val count = lookup.size()
                for (i in 0 until count) {
                    val value = lookup.valueAt(i)
                    val entity = value.windowData
                    if (entity != null && entity.isSelfSeat() && value.canShowGuide()) {
                        if (enabled) {
                            value.showGuide()
                        }
                        enabled = false
                    }
                }
            }
        }, 800L)
    }

    open fun refreshSeatData() {
        val lookup = linkLayouter?.getWindowViews() ?: return
        val count = lookup.size()
        for (i in 0 until count) {
            val value = lookup.valueAt(i)
            // Rebinds each seat to the data it already holds, so it redraws from its current
            // entity.
            value.bindData(value.windowData)
        }
    }

    fun clearSeatMessages() {
        val lookup = linkLayouter?.getWindowViews() ?: return
        val count = lookup.size()
        for (i in 0 until count) {
            // Unlike onPkStatusChanged(0), this resets kill state but leaves its visibility alone.
            lookup.valueAt(i).resetBattleKill()
        }
    }

    fun getLinkAdapter(): IGuildHallLinkLayoutAdapter? {
        // Null when linkLayouter is null or does not implement the adapter interface.
        return linkLayouter as? IGuildHallLinkLayoutAdapter
    }

    // ══════════════════════════════════════════════════════════════
    // 管理视图
    // ══════════════════════════════════════════════════════════════

    fun setManageView(manageView: GuildHallManageView?) {
        this.manageView = manageView
    }

    /** 仅主持和厅主显示等待列表。 */
    open fun showManageWaitList(i: Int, waitList: List<String>) {
        // Other roles get nothing; the first argument is not used.
        if (mRole == GuildHallRole.Holder || mRole == GuildHallRole.HallOwner) {
            manageView?.showApplicants(waitList.size, waitList, liveActivity)
        }
    }

    open fun updateManageViewLayout(rect: Rect?) {
        // Requires a rect with a non-zero bottom, a manage view and FrameLayout params; otherwise
        // the view keeps its layout.
        if (rect == null || rect.bottom == 0 || manageView == null) return
        val mgrView = manageView
        if (mgrView!!.layoutParams == null) return
        val layoutParams = mgrView.layoutParams
        if (layoutParams !is FrameLayout.LayoutParams) return
        if (LiveSettingsConfig.isFoldScreen()) {
            layoutParams.gravity = 0
            // For example, with offset 300, content width 1200 and dpToPx(80f) = 240, left is
            // 1260, near the right edge of the content area; gravity 0 lets the margins decide.
            layoutParams.leftMargin = getFoldScreenOffset() + ScreenUtils.getFoldContentWidth() - ScreenUtils.dpToPx(80.0f)
        } else {
            layoutParams.leftMargin = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(100.0f)
        }
        // In both branches the view sits 22 dp below the rect's bottom.
        layoutParams.topMargin = rect.bottom + ScreenUtils.dpToPx(22.0f)
        mgrView.layoutParams = layoutParams
        mgrView.postInvalidate()
    }

    fun updateScoreBoardMargin(coverRect: Rect?) {
        val scoreBoard = scoreBoardView
        // Writes the margin into the existing params object without assigning layoutParams back,
        // unlike moveScoreBoard.
        if (scoreBoard != null && scoreBoard.layoutParams != null && scoreBoard.layoutParams is FrameLayout.LayoutParams) {
            (scoreBoard.layoutParams as FrameLayout.LayoutParams).topMargin = calcScoreBoardTopMargin(coverRect)
        }
    }

    // ══════════════════════════════════════════════════════════════
    // 交给 GamerBattleViewManager 处理
    // ══════════════════════════════════════════════════════════════

    /** The empty seats show this wait icon on this background. */
    override fun updatePlaceHolder(backgroundResId: Int, showContainerResId: Int, showContainerVisibility: Int, text: String) {
        val lookup = linkLayouter?.getWindowViews() ?: return
        for (i in 0 until lookup.size()) {
            // backgroundResId goes to setWaitIcon and showContainerResId goes to setWaitBgRes, for
            // every seat, occupied or not.
            lookup.valueAt(i).setWaitIcon(backgroundResId)
            lookup.valueAt(i).setWaitBgRes(showContainerResId)
        }
    }

    override fun setConnectMask(iconResId: Int, position: Int) {
        // position is used as a key for get; if no view has that key, nothing happens.
        linkLayouter?.getWindowViews()?.get(position)?.setCrossServerIcon(iconResId)
    }

    /**
     * From here on each call only forwards to windowController, which holds the battle views and
     * their state.
     */
    override fun getRectProvider(): IdListProvider? = windowController.getRectProvider()

    override fun setBattleStatus(status: Int) {
        windowController.setBattleStatus(status)
    }

    override fun showBattleInfo(_type: String?, battleId: Int, beginTime: Long, endTime: Long, remoteSrcId: String?) {
        windowController.showBattleInfo(_type, battleId, beginTime, endTime, remoteSrcId)
    }

    override fun onBattleClear() {
        windowController.onBattleClear()
    }

    override fun showChangeTeamView(coverRect: Rect?, index: Int) {
        windowController.showChangeTeamView(coverRect, index)
    }

    override fun showBattleAgainView(coverRect: Rect?, callback: () -> Unit) {
        windowController.showBattleAgainView(coverRect, callback)
    }

    override fun showBeginBattleAnim(position: WindowRatioPosition) {
        windowController.showBeginBattleAnim(position)
    }

    override fun showBattleResult(position: WindowRatioPosition, battleState: Int) {
        windowController.showBattleResult(position, battleState)
    }

    override fun setTimerClickListener(onClick: () -> Unit) {
        windowController.setTimerClickListener(onClick)
    }

    override fun updateCountdown(state: Int, countdown: Int, pendingResult: Boolean) {
        windowController.updateCountdown(state, countdown, pendingResult)
    }

    override fun updateThumbs(first: Long, second: Long) {
        windowController.updateThumbs(first, second)
    }

    override fun setTimerCloseVisible(visible: Boolean) {
        windowController.setTimerCloseVisible(visible)
    }

    override fun showScoreBoard(coverRect: Rect?) {
        windowController.showScoreBoard(coverRect)
    }

    override fun showTimerView(coverRect: Rect?) {
        windowController.showTimerView(coverRect)
    }

    override fun removeBattleAgainView() {
        windowController.removeBattleAgainView()
    }

    override fun removeBattleResultView() {
        windowController.removeBattleResultView()
    }

    override fun removeScoreBoard() {
        windowController.removeScoreBoard()
    }

    override fun removeTimerView() {
        windowController.removeTimerView()
    }

    override fun removeBeginBattleAnim() {
        windowController.removeBeginBattleAnim()
    }

    override fun removeChangeTeamView() {
        windowController.removeChangeTeamView()
    }

    /** 重置视图管理器并清空所有合并派发器。 */
    fun resetPkState() {
        // Each throttler is reset before it is dropped, and the next dispatch builds a new one.
        // The overlay views and pkCountdown are left as they are.
        windowController.reset()
        pkUserSink?.reset()
        pkUserSink = null
        battleStarSink?.reset()
        battleStarSink = null
        thumbsPairSink?.reset()
        thumbsPairSink = null
        thumbsTripleSink?.reset()
        thumbsTripleSink = null
        labelSink?.reset()
        labelSink = null
    }

    companion object {
        /**
         * Value stored in pkCountdown when no max countdown has been accepted; updateTimer
         * compares each incoming max against it.
         */
        private const val INVALID_COUNTDOWN = -999
    }
}
