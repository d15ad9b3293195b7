/*
 * A dialog button listener that records the click with the auto tracker and then runs the given
 * action.
 */
package com.talvetra.molive.connect.guildhall2.owner

import android.content.DialogInterface
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper

internal class ActionClickListener(
    private val action: () -> Unit
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        MomoAutoTrackerHelper.trackDialog(di, i)
        action()
    }
}
