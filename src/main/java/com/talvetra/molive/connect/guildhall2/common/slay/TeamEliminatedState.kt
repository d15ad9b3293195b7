/*
 * Shows a static eliminated-team banner for stage 2 with slayStatus 4, set as plain text rather
 * than HTML, and schedules no refresh tick.
 */
package com.talvetra.molive.connect.guildhall2.common.slay

import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.sdk.R

class TeamEliminatedState(machine: SlayManager) : BaseSlayState(machine) {
    override fun matches(): Boolean {
        return machine.info.stage == 2 && machine.info.pkSlayInfo.slayStatus == 4
    }

    override fun enter() {
        machine.setVisible(true)
        machine.slayView?.slayBgType = PkSlayView.BG_TYPE_HIDDEN
        machine.slayView?.slayText = "我方已被终结"
        machine.slayView?.slayTextSize = ScreenUtils.px2sp(ScreenUtils.getDimension(R.dimen.f7))
    }
}
