/*
 * A singleton dialog button handler that logs the click, then sends a type 3 RoomActionRequest for
 * the current live activity's room.
 */
package com.talvetra.molive.connect.guildhall2.common.clicker

import android.content.DialogInterface
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper
import com.talvetra.molive.api.request.RoomActionRequest

object Type3RequestClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        MomoAutoTrackerHelper.trackDialog(dialog, which)
        // This is the same lookup as in Type1RequestClickListener, so a missing room, activity or
        // data also yields null here.
        var roomId = GuildHallClicker3.instance.liveRoom?.getLiveActivity()?.liveData?.roomId
        RoomActionRequest(roomId, 3).headSafeRequest()
    }
}
