/*
 * Exposes the GuildHallClicker3 object as shared clicker state.
 */
package com.talvetra.molive.connect.guildhall2.common.clicker

object ClickerStateAccessor {
    fun getState(): GuildHallClicker3 = GuildHallClicker3
}
