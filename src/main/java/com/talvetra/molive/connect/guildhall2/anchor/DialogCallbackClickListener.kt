/*
 * Forwards a dialog button click to a ConfirmCallback, recording the click with the auto tracker
 * before the confirm runs.
 */
package com.talvetra.molive.connect.guildhall2.anchor

import android.content.DialogInterface
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper
import com.talvetra.molive.connect.guildhall2.anchor.GuildHallAnchorPresenter2.ConfirmCallback

internal class DialogCallbackClickListener(private val callback: ConfirmCallback?) : DialogInterface.OnClickListener {
  override fun onClick(di: DialogInterface, i: Int) {
    MomoAutoTrackerHelper.trackDialog(di, i)
    // A null callback leaves only the tracking.
    callback?.onConfirm()
  }
}
