package com.talvetra.molive.connect.multiroom.anchor.link

import android.content.DialogInterface
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper

/**
 * Only records the dialog click for tracking; the dialog closes without further action.
 */
internal object CancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        MomoAutoTrackerHelper.trackDialog(di, i)
    }

}
