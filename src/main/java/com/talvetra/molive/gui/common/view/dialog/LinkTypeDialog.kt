package com.talvetra.molive.gui.common.view.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import com.talvetra.molive.sdk.R

/**
 * A viewer's dialog to link in the room: the apply button while they may apply, and what their
 * application stands at.
 */
class LinkTypeDialog(activity: Activity?, source: Any?, roomId: String?, showId: String?) :
    AlertDialog(activity) {
    /** Hears the viewer confirm. */
    interface Callback {
        fun onConfirm()
    }

    private var callback: Callback? = null

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    /** connectEnabled: linking at once; applied: applied (or linked) already; hoster: the room's anchor; canApply: may apply. */
    fun configure(connectEnabled: Boolean, applied: Boolean, hoster: Boolean, canApply: Boolean) {
        setTitle(R.string.hani_connect_apply)
        if (applied) {
            setMessage(context.getString(R.string.hani_connect_applied))
        }
        // The anchor never gets the button. A viewer gets it when they may apply or when linking
        // is on.
        if ((canApply || connectEnabled) && !hoster) {
            // With no callback set, a tap only closes the dialog.
            setButton(BUTTON_POSITIVE, context.getString(R.string.hani_connect_apply)) { _: DialogInterface?, _: Int ->
                callback?.onConfirm()
            }
        }
    }
}
