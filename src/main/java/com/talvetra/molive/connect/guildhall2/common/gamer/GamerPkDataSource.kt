/*
 * Source of hall PK data. The load calls take a nullable pkId, and the getters return a
 * String-to-String map and a HallPKUser list, both nullable.
 */
package com.talvetra.molive.connect.guildhall2.common.gamer

import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity.ConferenceItemEntity
import com.talvetra.molive.impb.bean.DownProtos.HallPKUser

interface GamerPkDataSource {

    fun loadPkData(pkId: String?)

    fun getPkMap(): HashMap<String, String>?

    fun loadRoomData(pkId: String?)

    fun getPkList(): List<HallPKUser>?

    fun updateConferenceList(conferenceItems: List<ConferenceItemEntity>?)
}
