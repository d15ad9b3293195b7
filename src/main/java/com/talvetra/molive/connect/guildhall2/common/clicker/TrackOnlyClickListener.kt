/*
 * A stateless singleton, so this one instance can serve as the click listener for any number of
 * dialogs.
 */
package com.talvetra.molive.connect.guildhall2.common.clicker

import android.content.DialogInterface
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper

/**
 * 无事件,仅仅埋点
 */
object TrackOnlyClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        MomoAutoTrackerHelper.trackDialog(dialog, which)
    }
}
