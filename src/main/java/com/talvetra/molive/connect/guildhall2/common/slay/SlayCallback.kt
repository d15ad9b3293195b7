/*
 * Declares the operations of a slay display: show, hide, reset and an active check, plus updates
 * for slay info, round info and both scores.
 */
package com.talvetra.molive.connect.guildhall2.common.slay

import com.talvetra.molive.impb.bean.DownProtos.HallBattleRoundInfo
import com.talvetra.molive.impb.bean.DownProtos.HallBattleSlayInfo

interface SlayCallback {
    fun showSlay()
    fun hideSlay()
    fun resetSlay()
    fun isSlayActive(): Boolean
    fun updateSlay(pkSlayInfo: HallBattleSlayInfo)
    fun updateRound(hallBattleRoundInfo: HallBattleRoundInfo)
    fun updateScores(ourScore: Long, oppoScore: Long)
}
