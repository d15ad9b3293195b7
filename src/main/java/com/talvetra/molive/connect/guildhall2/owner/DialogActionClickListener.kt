/*
 * Dialog button listener that reports each press to the auto-tracker first and then runs the
 * action it was given.
 */
package com.talvetra.molive.connect.guildhall2.owner

import android.content.DialogInterface
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper

class DialogActionClickListener(private val action: () -> Unit) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        MomoAutoTrackerHelper.trackDialog(di, i)
        action()
    }
}
