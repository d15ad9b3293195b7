/*
 * Slay state for stage 2 with slay status 7. Each entry shows a plain success message without the
 * warning background and requests a delayed update, for up to 7 entries. Later entries hide the
 * view until exit resets the count.
 */
package com.talvetra.molive.connect.guildhall2.common.slay

import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.sdk.R

internal class SlaySuccessState(context: SlayManager) : BaseSlayState(context) {
    private var tickTime = 0

    override fun enter() {
        if (tickTime < 7) {
            machine.setVisible(true)
            machine.slayView?.slayBgType = PkSlayView.BG_TYPE_HIDDEN
            machine.slayView?.slayText = "成功终止斩杀"
            machine.slayView?.slayTextSize = ScreenUtils.pxToDp(ScreenUtils.getDimenPx(R.dimen.f7)).toFloat()
            machine.postDelayedUpdate()
            tickTime++
        } else {
            machine.setVisible(false)
        }
    }

    override fun matches(): Boolean {
        return machine.info.stage == 2 && machine.info.pkSlayInfo.slayStatus == 7
    }

    override fun exit() {
        super.exit()
        tickTime = 0
    }
}
