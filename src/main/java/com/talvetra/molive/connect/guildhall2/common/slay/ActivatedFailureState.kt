/*
 * Slay state for stage 2 with slay status 5. On each entry it shows the slay view with a plain
 * failure message and no warning background, then requests a delayed update, until its tick limit
 * is reached and it hides the view.
 */
package com.talvetra.molive.connect.guildhall2.common.slay

import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.sdk.R

internal class ActivatedFailureState(context: SlayManager) : BaseSlayState(context) {
    private var tickTime = 0

    override fun enter() {
        Logger.d("GuildHall_Battle_Slay", "ActivatedFailure  tickTime: $tickTime")
        // tickTime counts entries since the last exit. The message is posted for 7 entries, and
        // the eighth hides the view without posting an update.
        if (tickTime < 7) {
            machine.setVisible(true)
            machine.slayView?.slayBgType = PkSlayView.BG_TYPE_HIDDEN
            machine.slayView?.slayText = "斩杀激活失败"
            machine.slayView?.slayTextSize = ScreenUtils.pxToDp(ScreenUtils.getDimenPx(R.dimen.f7)).toFloat()
            machine.postDelayedUpdate()
            tickTime++
        } else {
            machine.setVisible(false)
        }
    }

    override fun matches(): Boolean {
        return machine.info.stage == 2 && machine.info.pkSlayInfo.slayStatus == 5
    }

    override fun exit() {
        super.exit()
        tickTime = 0
    }
}
