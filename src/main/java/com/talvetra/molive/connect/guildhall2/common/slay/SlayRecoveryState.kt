/*
 * Shows the value from computeRemainingTime and slayTotalTime while stage is 2 and slayStatus is
 * 0, and also refreshes when either score changes.
 */
package com.talvetra.molive.connect.guildhall2.common.slay

import android.text.Html
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.sdk.R

class SlayRecoveryState(machine: SlayManager) : BaseSlayState(machine) {

    override fun matches(): Boolean {
        return machine.info.stage == 2 && machine.info.pkSlayInfo.slayStatus == 0
    }

    /**
     * Score changes count too, so new scores replace info and re-enter this state.
     */
    override fun hasChanged(oldData: BattleSlayBean, newData: BattleSlayBean): Boolean {
        return super.hasChanged(oldData, newData) || oldData.ourScore != newData.ourScore || oldData.oppoScore != newData.oppoScore
    }

    override fun enter() {
        machine.setVisible(true)
        val totalTime = machine.info.pkSlayInfo.slayTotalTime
        val remainTimeText = ScreenUtils.formatNumber(machine.info.computeRemainingTime())
        machine.slayView?.slayBgType = PkSlayView.BG_TYPE_HIDDEN
        machine.slayView?.slayText = Html.fromHtml("再领先<font color='#FFBE07'>$remainTimeText</font>PK值激活斩杀，<br>保持${totalTime}秒本轮直接获胜", Html.FROM_HTML_MODE_LEGACY)
        // Text size follows text length: 7 or more characters use f6, 4 to 6 use f9, shorter text
        // uses f7; e.g. a 5-character value uses f9.
        val size = if (remainTimeText.length >= 7) {
            ScreenUtils.px2sp(ScreenUtils.getDimension(R.dimen.f6))
        } else if (remainTimeText.length >= 4) {
            ScreenUtils.px2sp(ScreenUtils.getDimension(R.dimen.f9))
        } else {
            ScreenUtils.px2sp(ScreenUtils.getDimension(R.dimen.f7))
        }
        // No tick is posted, so this text changes only through update().
        machine.slayView?.slayTextSize = size
    }
}
