/*
 * The item's text, not its index, goes to the shared clicker together with the seat window the
 * dialog was opened for.
 */
package com.talvetra.molive.connect.guildhall2.common.clicker

import com.talvetra.molive.connect.guildhall2.GuildHallWindowView2
import com.talvetra.molive.gui.common.view.dialog.ListDialog
import com.talvetra.molive.gui.common.view.dialog.OnItemSelectedListener

/**
 * 列表对话框点击了某个Item的时候, 通知到clicker并关闭对话框
 */
class ItemSelectedListener(val items: MutableList<String>,
                           val dialog: ListDialog,
                           val connectInfo: GuildHallWindowView2
) : OnItemSelectedListener {

    override fun onItemSelected(position: Int) {
        // position indexes items, so items must follow the dialog's list order; a position outside
        // the list throws.
        var item = items.get(position)
        GuildHallClicker3.instance.onMenuAction(item, connectInfo)
        // The dialog is dismissed only after onMenuAction returns, so the handler runs while the
        // dialog is still showing.
        dialog.dismiss()
    }
}
