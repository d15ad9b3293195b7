/*
 * Click listener that reports the click to the auto tracker and then runs the callback it wraps.
 */
package com.talvetra.molive.connect.lsgame.common

import android.view.View
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper

internal class ConfirmClickListener(private val callback: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        MomoAutoTrackerHelper.trackViewOnClick(v)
        this.callback(v)
    }
}
