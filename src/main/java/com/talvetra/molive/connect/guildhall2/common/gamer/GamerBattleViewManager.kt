/*
 * Implements GamerBattleView by creating each battle overlay lazily through WindowViewFactory and
 * adding it to phoneLiveViewHolder.layoutMedia. Layout comes from the screen width, dp offsets
 * and, when given, a Rect. Each overlay is cached in its own field, so later show calls only
 * update the existing view. A remove call detaches the view and clears its field, and the next
 * show call builds a new one. If phoneLiveViewHolder or its layoutMedia is null, views are still
 * created and cached but never attached. Several interface methods have empty bodies, and
 * getRectProvider returns null.
 */
package com.talvetra.molive.connect.guildhall2.common.gamer

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.talvetra.molive.common.settings.LiveSettingsConfig
import com.talvetra.molive.connect.bean.WindowRatioPosition
import com.talvetra.molive.connect.guildhall.views.GuildHallBattleAgainView
import com.talvetra.molive.connect.guildhall.views.GuildHallBattleChangeTeamView
import com.talvetra.molive.connect.guildhall.views.GuildHallBattleResultView
import com.talvetra.molive.connect.guildhall.views.GuildHallBattleTimerView
import com.talvetra.molive.connect.guildhall.views.GuildHallBeginBattleAnimView
import com.talvetra.molive.connect.guildhall2.common.IdListProvider
import com.talvetra.molive.connect.guildhall2.common.hallbattle.GuildHallBattleScoreBoardView
import com.talvetra.molive.connect.window.WindowViewFactory
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.social.SocialViewUtils
import com.talvetra.molive.foundation.throttle.DataThrottler
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder
import com.talvetra.molive.impb.bean.DownProtos.HallBattleStarScore

/**
 * windowContainer is not read by any method below.
 */
class GamerBattleViewManager(
    private val windowContainer: WindowContainerView?,
    private val phoneLiveViewHolder: PhoneLiveViewHolder?
) : GamerBattleView {

    private var beginAnimView: GuildHallBeginBattleAnimView? = null
    private var scoreBoardView: GuildHallBattleScoreBoardView? = null
    private var timerView: GuildHallBattleTimerView? = null
    private var changeTeamView: GuildHallBattleChangeTeamView? = null
    private var againView: GuildHallBattleAgainView? = null
    private var resultView: GuildHallBattleResultView? = null

    /**
     * Created on the first updateThumbs and discarded by reset, so a new battle starts with a
     * fresh throttler.
     */
    private var thumbsBuffer: DataThrottler<Pair<Long, Long>>? = null

    /**
     * Value that lastValue returns to in removeTimerView and reset, so the next updateCountdown is
     * not skipped unless its endTime is -999.
     */
    private var noValue = -999
    /**
     * Last endTime passed to the timer, used to drop repeated countdown updates.
     */
    private var lastValue = -999

    /**
     * Thumb pairs pass through the throttler, built with 1000L, rather than going straight to the
     * board. If the score board has been removed when data is delivered, that data is dropped.
     */
    private fun pushThumbs(thumbsData: Pair<Long, Long>) {
        if (thumbsBuffer == null) {
            thumbsBuffer = object : DataThrottler<Pair<Long, Long>>(1000L) {
                override fun pushData(thumbs: Pair<Long, Long>) {
                    val view = scoreBoardView ?: return
                    view.updateScore(thumbs.first, thumbs.second)
                }
            }
        }

        thumbsBuffer?.addData(thumbsData)
    }


    override fun getRectProvider(): IdListProvider? {
        return null
    }

    override fun setBattleStatus(status: Int) {

    }


    override fun showChangeTeamView(rect: Rect?, secs: Int) {
        if (changeTeamView == null) {
            // The view is 20dp tall and centred horizontally: with screen width 1200 and battle
            // width 900, leftMargin = (1200 - 900) / 2 = 150.
            val tmpChangeTeamView = WindowViewFactory.createWindowView(136) as GuildHallBattleChangeTeamView
            val width = getBattleWidth()
            val height = ScreenUtils.getScreenWidth()
            val lp = FrameLayout.LayoutParams(width, ScreenUtils.dpToPx(20f))
            var top = if (rect == null) {
                ScreenUtils.dpToPx(18f) + ScreenUtils.dpToPx(158f)
            } else{
                rect.top
            }
            // With a Rect, the view spans rect.top - 45dp to rect.top - 25dp. That sits above the
            // score board, which ends at rect.top. With no Rect, top is 18 + 158 - 45 = 131dp.
            top -= ScreenUtils.dpToPx(45f)
            lp.topMargin = top
            lp.leftMargin = (height - width) / 2
            // Index 0 puts this view beneath the other children of layoutMedia.
            phoneLiveViewHolder?.layoutMedia?.addView(tmpChangeTeamView, 0, lp)
            changeTeamView = tmpChangeTeamView
        }
        // Runs on every call, so a repeated call restarts the countdown with the new secs on the
        // existing view.
        changeTeamView?.showCountdown(secs, 0)
    }

    override fun showBattleAgainView(rect: Rect?, callback: () -> Unit) {
        if (againView == null) {
            val tmpView = WindowViewFactory.createWindowView(137) as GuildHallBattleAgainView
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height of the content.
            val lp = FrameLayout.LayoutParams(-1, -2)
            var top = if (rect == null) {
                ScreenUtils.dpToPx(420f)
            } else {
                rect.bottom - ScreenUtils.dpToPx(80f)
            }
            lp.topMargin = top
            // A View can have only one parent, and addView throws if it is still attached
            // elsewhere.
            if (tmpView.parent != null) {
                (tmpView.parent as ViewGroup).removeView(tmpView)
            }
            phoneLiveViewHolder?.layoutMedia?.addView(tmpView, lp)
            againView = tmpView
        }
        // Replaces the button listener on every call, even when the view already exists.
        againView?.setBtnClickListener(callback)
    }

    override fun showBeginBattleAnim(ratio: WindowRatioPosition) {
        // The animation starts only when the view is created. Further calls do nothing until
        // removeBeginBattleAnim clears the field.
        if (beginAnimView == null) {
            val tmpBeginAnimView = WindowViewFactory.createWindowView(134) as GuildHallBeginBattleAnimView
            val lp = FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.dpToPx(300f))
            lp.topMargin = ScreenUtils.dpToPx(190f)
            phoneLiveViewHolder?.layoutMedia?.addView(tmpBeginAnimView, lp)
            beginAnimView = tmpBeginAnimView
            tmpBeginAnimView.bringToFront()
            beginAnimView?.startBeginAnim()
        }
    }

    override fun showBattleResult(ratio: WindowRatioPosition, winResult: Int) {
        // A winResult of 0 removes an attached result view instead of playing anything.
        if (winResult == 0) {
            if (resultView != null && resultView?.parent != null) {
                (resultView?.parent as ViewGroup).removeView(resultView)
                resultView = null
            }
            return
        }

        if (resultView == null) {
            val view = WindowViewFactory.createWindowView(138) as GuildHallBattleResultView
            val lp = FrameLayout.LayoutParams(-1, ScreenUtils.dpToPx(120f))
            lp.topMargin = ScreenUtils.dpToPx(250f)
            if (view.parent != null) {
                (view.parent as ViewGroup).removeView(view)
            }
            phoneLiveViewHolder?.layoutMedia?.addView(view, lp)
            resultView = view
        }

        // Any non-zero winResult replays the animation on the cached view.
        resultView?.playResultAnimation(winResult)
    }

    override fun showBattleInfo(_type: String?, battleId: Int, beginTime: Long, endTime: Long, remoteSrcId: String?) {

    }

    /**
     * Only affects a timer view that already exists, so call showTimerView first; the listener is
     * not kept for views created later.
     */
    override fun setTimerClickListener(onClockClick: () -> Unit) {
        timerView?.setBattleTimerClickListener(onClockClick)
    }

    override fun updateCountdown(startTime: Int, endTime: Int, pulse: Boolean) {
        // Example: two calls with endTime 60 restart the timer once, and the second call's pulse
        // value is ignored as well.
        if (lastValue == endTime) return
        lastValue = endTime
        timerView?.startTimer(startTime, endTime)
        timerView?.togglePulse(pulse)
    }

    override fun updateThumbs(myThumbs: Long, otherThumbs: Long) {
        pushThumbs(Pair(myThumbs, otherThumbs))
    }

    /**
     * Visible maps to View.VISIBLE and otherwise to View.GONE, so a hidden button takes up no
     * space.
     */
    override fun setTimerCloseVisible(visible: Boolean) {
        timerView?.setCloseBtnVisible(if (visible) View.VISIBLE else View.GONE)
    }

    override fun showTimerView(rect: Rect?) {
        if (timerView == null) {
            val tmpTimerView = WindowViewFactory.createWindowView(135) as GuildHallBattleTimerView
            val lp = FrameLayout.LayoutParams(-1, ScreenUtils.dpToPx(40f))
            // The 40dp view spans rect.top - 35dp to rect.top + 5dp; with no Rect it starts at
            // 140dp.
            val top = if (rect == null) {
                ScreenUtils.dpToPx(140f)
            } else {
                rect.top - ScreenUtils.dpToPx(35f)
            }
            lp.topMargin = top
            phoneLiveViewHolder?.layoutMedia?.addView(tmpTimerView, lp)
            timerView = tmpTimerView
            timerView?.bringToFront()
        }
    }

    override fun showScoreBoard(rect: Rect?) {
        if (scoreBoardView == null) {
            val view = WindowViewFactory.createWindowView(133) as GuildHallBattleScoreBoardView
            val width = getBattleWidth()
            val height = ScreenUtils.getScreenWidth()
            val lp = FrameLayout.LayoutParams(width, ScreenUtils.dpToPx(18f))
            val top = if (rect == null) {
                ScreenUtils.dpToPx(158f)
            } else{
                rect.top
            }
            // The 18dp board sits directly above the Rect, ending at rect.top. With no Rect it
            // spans 140dp to 158dp.
            lp.topMargin = top - ScreenUtils.dpToPx(18f)
            lp.leftMargin = (height - width) / 2
            phoneLiveViewHolder?.layoutMedia?.addView(view, lp)
            scoreBoardView = view
        }
    }

    override fun updateStarScores(scoreList: List<HallBattleStarScore>) {

    }

    /**
     * Releases the view before detaching it. The field is cleared only if a view was present.
     */
    override fun removeBeginBattleAnim() {
        beginAnimView?.let { view ->
            view.release()
            SocialViewUtils.removeFromParent(view)
            beginAnimView = null
        }
    }

    override fun removeScoreBoard() {
        scoreBoardView?.let { view ->
            view.release()
            SocialViewUtils.removeFromParent(view)
        }
        scoreBoardView = null
    }

    /**
     * Resets lastValue first, so the next battle's countdown starts even if its endTime matches
     * the last one.
     */
    override fun removeTimerView() {
        lastValue = noValue
        timerView?.let {
            it.release()
            SocialViewUtils.removeFromParent(it)
            timerView = null
        }
    }

    override fun removeChangeTeamView() {
        changeTeamView?.let {
            SocialViewUtils.removeFromParent(it)
        }
        // Stops the countdown after detaching, so the detached view is not left counting.
        changeTeamView?.stopCountdown()
        changeTeamView = null
    }

    /**
     * Unlike the timer and score board, this view is only detached, with no release call.
     */
    override fun removeBattleAgainView() {
        againView?.let {
            SocialViewUtils.removeFromParent(it)
        }
        againView = null
    }

    override fun removeBattleResultView() {
        resultView?.let {
            SocialViewUtils.removeFromParent(it)
        }
        resultView = null
    }

    override fun onBattleClear() {

    }

    /**
     * Uses the fold screen width when LiveSettingsConfig reports a fold screen, and the plain
     * screen width otherwise.
     */
    private fun getBattleWidth(): Int {
        var width = ScreenUtils.getScreenWidth()
        if (LiveSettingsConfig.isFoldScreen()) {
            width = ScreenUtils.getFoldScreenWidth()
        }
        return width
    }

    /**
     * Clears only the countdown and thumbs state; overlay views stay until their remove calls.
     */
    fun reset() {
        lastValue = noValue
        thumbsBuffer?.reset()
        thumbsBuffer = null
    }
}
