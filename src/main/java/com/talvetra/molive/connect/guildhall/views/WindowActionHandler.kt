package com.talvetra.molive.connect.guildhall.views

/**
 * Reacts to events on conference windows of type T, keyed by the user's momoid.
 */
interface WindowActionHandler<T : ConferenceWindowView> {

    fun onWindowAttach(windowView: T, momoid: String)

    fun onWindowDetach(windowView: T, momoid: String)

    fun getMenuItems(windowView: T, isMuted: Boolean): List<String>

    fun onMenuClick(windowView: T, momoid: String)

    fun onWindowMuteChanged(windowView: T, momoid: String, muted: Boolean)

    fun onWindowRemove(momoid: String)

}
