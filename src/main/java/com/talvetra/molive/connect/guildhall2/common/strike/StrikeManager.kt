/*
 * Defines the strike overlay operations that GuildHallBattleController drives and
 * StrikeViewController implements.
 */
package com.talvetra.molive.connect.guildhall2.common.strike

import com.talvetra.molive.impb.bean.DownProtos.HallBattleStrikeInfo

interface StrikeManager {
    fun update(info: HallBattleStrikeInfo)
    fun isShowing(): Boolean
    fun hide()
    fun show()
    fun dismiss()
}
