package com.talvetra.molive.connect.guildhall.constant

/**
 * The hall's modes (as its SEI's styp gives them) and its default layout.
 */
object GuildHallConstant {
    /** The plain hall. */
    const val DEFAULT_MODE = 0

    /** The hall battle (GuildHallHelper.isHallBattleType). */
    const val BATTLE_MODE = 1

    /** The layout of a hall whose profile link names none (WindowLayout.CODE_16). */
    const val DEFAULT_LAYOUT = 16
}
