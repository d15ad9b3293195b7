/*
 * Collects dialog options fluently and copies them onto a new CommonBottomPopDialog in build; each
 * build call creates a separate dialog.
 */
package com.talvetra.molive.connect.flashchat.view

import android.view.View

class CommonBottomPopDialogBuilder {

    private var listener: FlashChatDataListener? = null
    private var items: List<BottomPopData>? = null
    private var canceledOnTouchOutside = false
    /**
     * No builder method changes this, so built dialogs always show the cancel text.
     */
    private var cancelVisibility = View.VISIBLE

    fun setListener(listener: FlashChatDataListener): CommonBottomPopDialogBuilder {
        this.listener = listener
        return this
    }

    fun setItems(contents: List<BottomPopData>): CommonBottomPopDialogBuilder {
        this.items = contents
        return this
    }

    fun setCanceledOnTouchOutside(canceledOnTouchOutside: Boolean): CommonBottomPopDialogBuilder {
        this.canceledOnTouchOutside = canceledOnTouchOutside
        return this
    }

    fun build(): CommonBottomPopDialog {
        val dialog = CommonBottomPopDialog()
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
        dialog.setCancelVisibility(cancelVisibility)
        dialog.setListener(listener)
        // Items left unset stay null, and the dialog keeps an empty list.
        dialog.setItems(items)
        return dialog
    }
}
