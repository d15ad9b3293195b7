/*
 * Callback taking a link type that runs preLink for the current room and then applies for a link
 * at a fixed seat position. Link type 1 applies with the flag set and audio unmuted; any other
 * type mutes audio. The mask dialog closes afterwards.
 */
package com.talvetra.molive.connect.guildhall2.audience

import com.talvetra.molive.mediasdk.template.startApplyConnect

class LinkPositionAction(
    private val controller: GuildHallAudienceController,
    private val position: Int,
    private val src: String
) :
    Function1<Int, Unit> {
    override fun invoke(linkType: Int) {
        // Nothing happens when there is no battle controller.
        controller.getGuildHallBattle()?.preLink(
            controller.getMediaTemplate()?.liveRoomHolder?.roomId,
            linkType,
            callback = {
                controller.getMediaTemplate()?.let {
                    startApplyConnect(it, src, position, linkType == 1)
                }
                controller.getMediaWrapper()?.setAudioMute(linkType != 1)
                controller.getMaskDialog().dismiss()
            }
        )
    }
}
