/*
 * Records the dialog click, then sends a GuildHallLinkRequest with argument 3; it differs from
 * ApplyLinkAltListener only in that number.
 */
package com.talvetra.molive.connect.guildhall2.common.clicker

import android.content.DialogInterface
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper
import com.talvetra.molive.api.request.GuildHallLinkRequest

internal object ApplyLinkListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        MomoAutoTrackerHelper.trackDialog(dialog, which)
        // The room id is read through GuildHallClicker3.instance and is null when any link in the
        // chain is null.
        GuildHallLinkRequest(
            GuildHallClicker3.instance.liveRoom?.liveActivity?.liveData?.roomId, 3
        ).headSafeRequest()
    }
}
