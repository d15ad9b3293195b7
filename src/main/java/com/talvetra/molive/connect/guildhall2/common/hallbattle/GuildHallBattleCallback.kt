/*
 * Callbacks for a guild hall battle: drop or subscribe to a room by momoId, replace the conference
 * list along with a battle-mode flag, and optionally react to random tool info.
 */
package com.talvetra.molive.connect.guildhall2.common.hallbattle

import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity.ConferenceItemEntity
import com.talvetra.molive.foundation.eventcenter.eventpb.PbHallRandToolInfo

interface GuildHallBattleCallback {
    fun removeRoom(momoId: Long)
    fun subscribeOtherRoom(momoId: Long, isPush: Boolean = false, token: String)
    fun updateConferenceList(list: List<ConferenceItemEntity>, isBattleMode: Int)

    /** The hall's random tool was used. */
    fun handleRandTool(info: PbHallRandToolInfo?) {
    }
}
