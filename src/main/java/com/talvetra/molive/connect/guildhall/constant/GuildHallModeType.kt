package com.talvetra.molive.connect.guildhall.constant

/**
 * The hall's modes as its state gives them (the state over ten): grid, speech (the star's window
 * big, the others in a column) and performance.
 */
object GuildHallModeType {
    /**
     * Speech: a state of 25 gives 25 / 10 = 2.
     */
    const val MODE_VERTICAL = 2
    /**
     * Performance: a state of 30 to 39 gives 3.
     */
    const val MODE_PERFORM = 3
}
