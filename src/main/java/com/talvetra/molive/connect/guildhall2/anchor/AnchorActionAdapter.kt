package com.talvetra.molive.connect.guildhall2.anchor

/**
 * Dialog action that requests a link with the given type, then quits with that same type.
 */
class AnchorActionAdapter(
    private val controller: AnchorConnectController,
    private val type: Int
) : AnchorConnectController.ActionCallback {

    override fun onAction() {
        val roomId = controller.context?.liveData?.roomId
        controller.requestLinkWithCallback(roomId, type) {
            controller.quitToPreviousRoom(type, 0)
        }
    }
}
