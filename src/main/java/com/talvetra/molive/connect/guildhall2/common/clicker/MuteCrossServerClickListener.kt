/*
 * A dialog button handler that logs the click, then posts a cross-server mute request for the
 * current room.
 */
package com.talvetra.molive.connect.guildhall2.common.clicker

import android.content.DialogInterface
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper
import com.talvetra.molive.api.GuildHallMuteCrossServerRequest
import kotlin.jvm.internal.Ref

/**
 * 跨服禁言点击事件
 */
class MuteCrossServerClickListener(val muteFlag:Ref.BooleanRef) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        MomoAutoTrackerHelper.trackDialog(dialog, which)
        // Falls back to an empty room id when there is no live room or live data.
        var r = GuildHallClicker3.instance.liveRoom?.getLiveData()?.roomId ?: ""

        // The shared flag is read at click time: true sends 2, false sends 1.
        GuildHallMuteCrossServerRequest(r,if (muteFlag.element) 2 else 1).postHeadSafe(MuteCrossServerCallback())
    }
}
