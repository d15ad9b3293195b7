/*
 * Hides the slay view when the stage is not 2 or the slay status lies outside 0 through 7.
 */
package com.talvetra.molive.connect.guildhall2.common.slay

internal class SlayHideState(context: SlayManager) : BaseSlayState(context) {
    override fun enter() {
        machine.setVisible(false)
    }

    override fun matches(): Boolean {
        return machine.info.stage != 2 || machine.info.pkSlayInfo.slayStatus <= -1 || machine.info.pkSlayInfo.slayStatus > 7
    }
}
