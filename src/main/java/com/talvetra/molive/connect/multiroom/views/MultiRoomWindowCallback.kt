/*
 * Callback for selecting a multi-room window view, directly or together with a momoid.
 */
package com.talvetra.molive.connect.multiroom.views

interface MultiRoomWindowCallback {
    fun onWindowSelected(windowView: MultiRoomWindowView)
    fun onWindowSelectedById(momoid: String?, windowView: MultiRoomWindowView)
}
