/*
 * Wires the gift button inside a user card dialog. It restyles and shows the gift layout, then on
 * tap records the click, dispatches a pick event for the card's user tagged "from_gift" and
 * dismisses the dialog. The dialog is held weakly, so nothing is bound once it is gone.
 */
package com.talvetra.molive.connect.guildhall.common

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher
import com.talvetra.molive.connect.guildhall.data.GuildHallPickEvent
import com.talvetra.molive.gui.common.view.dialog.usercard.UserCardBuilder
import com.talvetra.molive.gui.common.view.dialog.usercard.UserCardDialog
import com.talvetra.molive.sdk.R
import java.lang.ref.WeakReference

class UserCardGiftBinder(userCardDialog: UserCardDialog) {
    /**
     * The weak reference keeps the binder from holding the dialog alive, and both bind time and
     * click time read it again.
     */
    private val dialogRef = WeakReference(userCardDialog)

    fun bindGiftButton(info: UserCardBuilder) {
        val dialog = dialogRef.get()
        dialog ?: return

        val giftLayout = dialog.findViewById<View>(R.id.layout_gift)
        giftLayout.setBackgroundResource(R.drawable.hani_bg_btn_gray_conner)
        giftLayout.visibility = View.VISIBLE
        dialog.findViewById<TextView>(R.id.tv_gift).setTextColor(Color.parseColor("#ffffff"))
        giftLayout.setOnClickListener { view ->
            MomoAutoTrackerHelper.trackViewOnClick(view)
            CmpDispatcher.getInstance().sendEvent(GuildHallPickEvent(info.getMomoid(), "from_gift", true))
            dialogRef.get()?.dismiss()
        }
    }
}
