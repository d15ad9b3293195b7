package com.talvetra.molive.connect.guildhall2.common.gamer

interface GamerStateListener {
    /**
     * 进入前进行的操作
     */
    fun onEnter()

    /**
     * Whether this gamer is ready.
     */
    fun isReady(): Boolean

    /** The hall's PK info changed. */
    fun onPkInfoUpdated() {
    }
}
