/*
 * Shows the slay-failed banner for stage 2 with slayStatus 6, re-entering every second until it
 * has been shown seven times, then hides.
 */
package com.talvetra.molive.connect.guildhall2.common.slay

import android.text.Html
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.sdk.R

class SlayFailedState(machine: SlayManager) : BaseSlayState(machine) {
    /**
     * Counts entries since the last exit; exit clears it, so a later failure is shown again.
     */
    private var failCount = 0

    override fun matches(): Boolean {
        return machine.info.stage == 2 && machine.info.pkSlayInfo.slayStatus == 6
    }

    override fun enter() {
        // On the eighth entry no tick is posted, so the view stays hidden until update() brings a
        // different stage or status.
        if (failCount >= 7) {
            machine.setVisible(false)
        } else {
            machine.setVisible(true)
            machine.slayView?.slayBgType = PkSlayView.BG_TYPE_HIDDEN
            machine.slayView?.slayText = Html.fromHtml("斩杀被中断<br>本轮斩杀失败", Html.FROM_HTML_MODE_LEGACY)
            machine.slayView?.slayTextSize = ScreenUtils.px2sp(ScreenUtils.getDimension(R.dimen.f7))
            machine.postDelayedUpdate()
            failCount++
        }
    }

    override fun exit() {
        super.exit()
        failCount = 0
    }
}
