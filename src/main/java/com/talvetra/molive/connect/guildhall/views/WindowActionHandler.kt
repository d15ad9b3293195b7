/*
 * Declares per-window actions taking the window and its user's nullable momoid, plus menu building
 * and a closeLink that needs only the id.
 */
package com.talvetra.molive.connect.guildhall.views

interface WindowActionHandler<T : ConferenceWindowView> {

    fun showProfileCard(windowView: T, momoid: String?)

    fun sendGift(windowView: T, momoid: String?)

    fun getMenuItems(windowView: T, isMuted: Boolean): List<String>

    fun clearStarLight(windowView: T, momoid: String?)

    fun setMute(windowView: T, momoid: String?, muted: Boolean)

    fun closeLink(momoid: String?)

}
