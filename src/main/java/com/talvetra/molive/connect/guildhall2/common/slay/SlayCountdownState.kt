/*
 * Slay state for stage 2 with slay status 2. It shows the view with the pulsing warning background
 * and a two-line HTML message that carries the remaining seconds and the formatted slay value,
 * then requests a delayed update. Unlike the success and failure states, it has no tick limit.
 */
package com.talvetra.molive.connect.guildhall2.common.slay

import android.text.Html
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.sdk.R

internal class SlayCountdownState(context: SlayManager) : BaseSlayState(context) {
    override fun enter() {
        machine.setVisible(true)
        val remainTime = machine.info.pkSlayInfo.slayRemainTime
        val value = ScreenUtils.formatNumber(machine.info.pkSlayInfo.slayValue)

        machine.slayView?.slayBgType = PkSlayView.BG_TYPE_VISIBLE
        machine.slayView?.slayText = Html.fromHtml(
            "<font color='#FFBE07'>${remainTime}秒后我方将被终结</font>" +
                    "<br>落后低于<font color='#FFBE07'>$value</font>可终止",
            Html.FROM_HTML_MODE_LEGACY
        )
        machine.slayView?.slayTextSize = ScreenUtils.pxToDp(ScreenUtils.getDimenPx(R.dimen.f7)).toFloat()
        machine.postDelayedUpdate()
    }

    override fun matches(): Boolean {
        return machine.info.stage == 2 && machine.info.pkSlayInfo.slayStatus == 2
    }
}
