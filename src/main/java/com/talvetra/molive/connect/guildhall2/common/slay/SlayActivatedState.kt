/*
 * Shows the activated slay banner with the remaining seconds while stage is 2 and slayStatus is 1,
 * and reschedules itself every second.
 */
package com.talvetra.molive.connect.guildhall2.common.slay

import android.text.Html
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.sdk.R

class SlayActivatedState(machine: SlayManager) : BaseSlayState(machine) {

    override fun matches(): Boolean {
        return machine.info.stage == 2 && machine.info.pkSlayInfo.slayStatus == 1
    }

    override fun enter() {
        machine.setVisible(true)
        val remainTime = machine.info.pkSlayInfo.slayRemainTime
        machine.slayView?.slayBgType = PkSlayView.BG_TYPE_HIDDEN
        machine.slayView?.slayText = Html.fromHtml("<font color='#FFBE07'>已激活斩杀</font><br>保持${remainTime}秒直接获胜", Html.FROM_HTML_MODE_LEGACY)
        machine.slayView?.slayTextSize = ScreenUtils.px2sp(ScreenUtils.getDimension(R.dimen.f7))
        // Each enter schedules the next tick, whose handler lowers slayRemainTime and re-enters
        // this state, so the text counts down, e.g. 10 then 9.
        machine.postDelayedUpdate()
    }

}
