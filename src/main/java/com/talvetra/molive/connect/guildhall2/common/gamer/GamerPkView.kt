/*
 * Declares the view side of a two-team or three-team hall PK: timer, team score board, user bars,
 * begin animation and SVGA effects. Show calls take an optional cover Rect and a
 * WindowRatioPosition to place against. Each hide call drops one kind of overlay. Score updates
 * come in two-value and three-value forms, matched to the team count.
 */
package com.talvetra.molive.connect.guildhall2.common.gamer

import android.graphics.Rect
import com.talvetra.molive.api.beans.GuildHallPKInfo.GuildHallPKInfoData
import com.talvetra.molive.common.component.common.IView
import com.talvetra.molive.connect.bean.WindowRatioPosition
import com.talvetra.molive.impb.bean.DownProtos.HallPKUser

/**
 * 双排PK相关操作
 */
interface GamerPkView : IView {

    fun updateTimer(countdown: Int, maxCountdown: Int, isHurry: Boolean)

    fun updateTwoTeamScore(first: Long, second: Long)

    fun updateThreeTeamScore(first: Long, second: Long, third: Long)

    fun showTimerView(coverRect: Rect?, position: WindowRatioPosition)

    /**
     * hallPkMode is passed to the implementer, which picks the board layout from it.
     */
    fun showTeamScoreBoard(coverRect: Rect?, position: WindowRatioPosition, hallPkMode: Long)

    /**
     * Both coverRect and flag may be null.
     */
    fun moveScoreBoard(coverRect: Rect?, flag: Boolean?, position: WindowRatioPosition)

    fun showUserBars(coverRect: Rect?, users: List<HallPKUser>?)

    fun showPkBeginAnim(hallPkInfoData: GuildHallPKInfoData?, position: WindowRatioPosition)

    fun playSvga(urlString: String?, position: WindowRatioPosition)

    /**
     * The callback is nullable, so callers may play the effect with no follow-up.
     */
    fun showMidSvgaWithCallback(urlString: String?, position: WindowRatioPosition, callback: (() -> Unit)?)

    /**
     * Takes the same nullable String-to-String map that GamerPkDataSource.getPkMap returns.
     */
    fun updateTeamMap(map: HashMap<String, String>?)

    fun updatePkUsers(users: List<HallPKUser>)

    fun showScoreBoard(coverRect: Rect?, pkScoreBoardPosition: WindowRatioPosition)

    fun showRoundUsers(users: List<HallPKUser>)

    fun hideBeginAnimView()

    fun hideScoreBoardView()

    fun hideTimerView()

    fun hideSvgaView()

    fun hideTeamTagView()

    fun hideUserBarView()

}
