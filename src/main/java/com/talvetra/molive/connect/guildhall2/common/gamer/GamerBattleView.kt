/*
 * Declares the view side of a hall battle: begin animation, score board, countdown timer,
 * team-change countdown, rematch prompt and result overlays. Most overlays come as a show and
 * remove pair, and the show calls take an optional Rect to place against. Update calls such as
 * updateCountdown, updateThumbs and updateStarScores feed data into overlays that are already
 * shown. updateSeatScore has an empty default body, so implementers may skip it.
 */
package com.talvetra.molive.connect.guildhall2.common.gamer

import android.graphics.Rect
import com.talvetra.molive.common.component.common.IView
import com.talvetra.molive.connect.bean.WindowRatioPosition
import com.talvetra.molive.connect.guildhall2.common.IdListProvider
import com.talvetra.molive.impb.bean.DownProtos.HallBattleStarScore

/**
 * 对战相关操作
 */

interface GamerBattleView : IView {

    /**
     * 对战视图所依赖的View提供者
     */
    fun getRectProvider(): IdListProvider?

    fun setBattleStatus(status: Int)

    fun showChangeTeamView(rect: Rect?, secs: Int)

    /**
     * callback is what the implementer hands to the prompt's button, so the caller learns when it
     * is pressed.
     */
    fun showBattleAgainView(rect: Rect?, callback: () -> Unit)

    fun showBeginBattleAnim(ratio: WindowRatioPosition)

    fun showBattleResult(ratio: WindowRatioPosition, winResult: Int)

    fun showBattleInfo(_type: String?, battleId: Int, beginTime: Long, endTime: Long, remoteSrcId: String?)

    fun setTimerClickListener(onClockClick: () -> Unit)

    /**
     * startTime and endTime are passed as Int, unlike the Long times of showBattleInfo.
     */
    fun updateCountdown(startTime: Int, endTime: Int, pulse: Boolean)

    /**
     * The two counts are this side's thumbs and the other side's.
     */
    fun updateThumbs(myThumbs: Long, otherThumbs: Long)

    fun setTimerCloseVisible(visible: Boolean)

    fun showTimerView(rect: Rect?)

    fun showScoreBoard(rect: Rect?)

    fun updateStarScores(scoreList: List<HallBattleStarScore>)

    fun removeBeginBattleAnim()

    fun removeScoreBoard()

    fun removeTimerView()

    fun removeChangeTeamView()

    fun removeBattleAgainView()

    fun removeBattleResultView()

    /**
     * Distinct from the remove calls, which each drop one overlay.
     */
    fun onBattleClear()

    /** A seat's blood in a battle of blood mode: its status, blood left of its total, and its effect. */
    fun updateSeatScore(momoid: String?, bloodStatus: Int, currentBloodScore: Long, totalBloodScore: Long, svgaUrl: String?) {
    }

}
