package com.talvetra.molive.connect.guildhall2.common.gamer

/**
 * The hall was shared (its info goes with the room's thumbs).
 */
interface HallShareListener {
    /**
     * Nothing is passed in; a listener fetches any hall data it needs.
     */
    fun onShare()
}
