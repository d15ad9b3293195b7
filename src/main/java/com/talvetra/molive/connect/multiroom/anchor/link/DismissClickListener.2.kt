package com.talvetra.molive.connect.multiroom.anchor.link

import android.content.DialogInterface
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper

/**
 * Only records the dialog click; dismissal is left to the dialog itself.
 */
internal object DismissClickListener : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        MomoAutoTrackerHelper.trackDialog(di, i)
    }

}
