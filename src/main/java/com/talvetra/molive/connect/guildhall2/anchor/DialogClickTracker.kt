/*
 * Stateless singleton click listener that only records the dialog click with the auto tracker, for
 * any button index.
 */
package com.talvetra.molive.connect.guildhall2.anchor

import android.content.DialogInterface
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper

internal object DialogClickTracker : DialogInterface.OnClickListener {
  override fun onClick(di: DialogInterface, i: Int) {
    MomoAutoTrackerHelper.trackDialog(di, i)
  }
}
