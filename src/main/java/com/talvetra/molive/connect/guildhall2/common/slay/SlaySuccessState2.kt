/*
 * Shows a static slay-success banner for stage 2 with slayStatus 3; it posts no tick, so it stays
 * until update() brings a different stage or status.
 */
package com.talvetra.molive.connect.guildhall2.common.slay

import android.text.Html
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.sdk.R

class SlaySuccessState2(machine: SlayManager) : BaseSlayState(machine) {
    override fun matches(): Boolean {
        return machine.info.stage == 2 && machine.info.pkSlayInfo.slayStatus == 3
    }

    override fun enter() {
        machine.setVisible(true)
        machine.slayView?.slayBgType = PkSlayView.BG_TYPE_HIDDEN
        machine.slayView?.slayText = Html.fromHtml("<font color='#FFBE07'>斩杀成功！</font>", Html.FROM_HTML_MODE_LEGACY)
        machine.slayView?.slayTextSize = ScreenUtils.px2sp(ScreenUtils.getDimension(R.dimen.f7))
    }
}
