/*
 * Pairs a user id with a room id and can also carry a conference item.
 */
package com.talvetra.molive.connect.guildhall.data

import com.talvetra.molive.api.beans.RoomProfileLink

data class GuildHallUserRoom(
    val userId: String?,
    val roomId: String?
) {
    /**
     * This is declared in the body, so equals, hashCode, toString and copy ignore it.
     */
    var conferenceItem: RoomProfileLink.DataEntity.ConferenceItemEntity? = null
}
