/*
 * Requests the link for the current room with its fixed type, then quits to the previous room with
 * that same type and 0.
 */
package com.talvetra.molive.connect.guildhall2.anchor

class AnchorActionAdapter(
    private val controller: GuildHallAnchorPresenter2,
    private val type: Int
) : GuildHallAnchorPresenter2.ActionCallback {

    override fun onAction() {
        val roomId = controller.liveActivity?.liveData?.roomId
        controller.requestLinkWithCallback(roomId, type) {
            controller.quitToPreviousRoom(type, 0)
        }
    }
}
