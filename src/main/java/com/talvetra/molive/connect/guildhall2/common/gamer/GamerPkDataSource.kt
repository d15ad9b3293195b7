package com.talvetra.molive.connect.guildhall2.common.gamer

import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity.ConferenceItemEntity
import com.talvetra.molive.impb.bean.DownProtos.HallPKUser

interface GamerPkDataSource {

    fun setPkId(pkId: String)

    /**
     * Despite the name, this returns a map instead of a single id, and may be null.
     */
    fun getPkId(): HashMap<String, String>?

    fun setPkName(pkName: String)

    /**
     * May be null.
     */
    fun getPkUsers(): List<HallPKUser>?

    fun setConferenceItems(conferenceItems: List<ConferenceItemEntity>)
}
