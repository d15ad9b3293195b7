/*
 * Wraps the conference item entities carried by a room profile link.
 */
package com.talvetra.molive.connect.guildhall2

import com.talvetra.molive.api.beans.RoomProfileLink

class ConferenceItemList(
    val conferenceItemEntities: List<RoomProfileLink.DataEntity.ConferenceItemEntity>
)
