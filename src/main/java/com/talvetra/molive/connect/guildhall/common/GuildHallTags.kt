package com.talvetra.molive.connect.guildhall.common

/**
 * Which rooms' halls are linked across rooms (their media relayed into a rival hall's channel).
 */
object GuildHallTags {
    private val crossRooms = HashMap<String, Boolean>()

    fun markCrossRoom(roomId: String, linked: Boolean) {
        // A later mark replaces an earlier one; true means the room's hall is linked.
        crossRooms[roomId] = linked
    }
}
