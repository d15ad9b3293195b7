/*
 * Dialog click listener that reports the click to the auto tracker before running an optional
 * presenter action callback.
 */
package com.talvetra.molive.connect.guildhall2.anchor

import android.content.DialogInterface
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper

class ActionClickListener(private val listener: GuildHallAnchorPresenter2.ActionCallback?) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        MomoAutoTrackerHelper.trackDialog(di, i)
        listener?.onAction()
    }
}
