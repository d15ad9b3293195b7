/*
 * Builds an API request to the multi-room shift path, with the given room id sent as the "roomid"
 * parameter.
 */
package com.talvetra.molive.connect.multiroom.data

import com.talvetra.molive.api.BaseApiRequeset
import com.talvetra.molive.api.beans.BaseApiBean

class ShiftRoomRequest(roomId: String) : BaseApiRequeset<BaseApiBean>("/lv/room/multi/api/shift") {

    init {
        mParams["roomid"] = roomId
    }
}
