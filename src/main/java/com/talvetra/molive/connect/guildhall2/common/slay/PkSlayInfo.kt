/*
 * Mutable slay data nested in BattleSlayBean; SlayPresenter copies it separately whenever it
 * copies the bean.
 */
package com.talvetra.molive.connect.guildhall2.common.slay

data class PkSlayInfo(
        var slayStatus: Int = -1,
        var slayValue: Long = 0,
        var slayTotalTime: Int = 0,
        var slayRemainTime: Int = 0,
        var slayAnime: String? = null)
