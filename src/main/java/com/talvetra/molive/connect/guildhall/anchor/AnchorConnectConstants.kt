package com.talvetra.molive.connect.guildhall.anchor

/**
 * Constants of a star's link into a hall.
 */
object AnchorConnectConstants {
    /** The hall's windows (its link model): also the code of the link's 30 s timeout message. */
    @JvmStatic
    fun getWindowCount(): Int = 37
}
