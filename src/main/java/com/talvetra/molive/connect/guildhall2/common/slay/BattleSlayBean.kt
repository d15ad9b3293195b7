/*
 * Holds one battle snapshot (stage, round time, both scores, slay info and server time) and
 * derives from it the remaining value before the slay point.
 */
package com.talvetra.molive.connect.guildhall2.common.slay

import kotlin.math.abs

data class BattleSlayBean(
    // 阶段，2进行中
    var stage: Int = 0,
    // 单轮倒计时
    var roundRemainTime: Int = 0,
    // 我方分值
    var ourScore: Long = 0,
    // 对方分值
    var oppoScore: Long = 0,
    // 斩杀信息
    var pkSlayInfo: PkSlayInfo = PkSlayInfo(),
    // 服务器当前时间
    var serverTimestamp: Long = 0
) {
    /**
     * 斩杀后剩余的分值
     * 例：我方分值500，对方分值2100，斩杀点2000，计算结果=2000 + 1600 = 3600
     */
    var remainingTime: Long = 0
        private set

    fun computeRemainingTime(): Long {
        val ourScore = ourScore
        val oppoScore = oppoScore
        val slayValue = pkSlayInfo.slayValue
        val sub = abs(ourScore - oppoScore)
        // When our side is ahead or level, the gap is subtracted from slayValue. For example, ours
        // 2100, theirs 500 and slay 2000 gives 400; ours 3000 gives -500, which is clamped to 0
        // below.
        remainingTime = if (ourScore >= oppoScore) slayValue - sub else slayValue + sub
        //防止负数
        if (remainingTime < 0) remainingTime = 0
        return remainingTime
    }
}
