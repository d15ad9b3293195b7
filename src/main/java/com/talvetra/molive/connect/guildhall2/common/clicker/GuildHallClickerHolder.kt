/*
 * Exposes the GuildHallClicker object itself, not its instance, through one property.
 */
package com.talvetra.molive.connect.guildhall2.common.clicker

object GuildHallClickerHolder {
    val clicker = GuildHallClicker
}
