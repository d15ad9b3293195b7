/*
 * Records the dialog click, then sends a GuildHallLinkRequest with argument 1 for the current
 * room.
 */
package com.talvetra.molive.connect.guildhall2.common.clicker

import android.content.DialogInterface
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper
import com.talvetra.molive.api.request.GuildHallLinkRequest

internal object ApplyLinkAltListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        MomoAutoTrackerHelper.trackDialog(dialog, which)
        // A null anywhere in this chain gives a null room id, and that null is passed to the
        // request as is.
        GuildHallLinkRequest(
            GuildHallClicker3.instance.liveRoom?.liveActivity?.liveData?.roomId, 1
        ).headSafeRequest()
    }
}
