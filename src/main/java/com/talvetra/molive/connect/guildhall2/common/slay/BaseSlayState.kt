/*
 * Base for slay display states: SlayManager picks one by matches(), runs enter() and exit(), and
 * refreshes only when hasChanged is true.
 */
package com.talvetra.molive.connect.guildhall2.common.slay

abstract class BaseSlayState(protected val machine: SlayManager) {
    abstract fun matches(): Boolean

    open fun hasChanged(oldData: BattleSlayBean, newData: BattleSlayBean): Boolean {
        return oldData.stage != newData.stage || oldData.pkSlayInfo.slayStatus != newData.pkSlayInfo.slayStatus
    }

    abstract fun enter()

    open fun exit() {}
}
