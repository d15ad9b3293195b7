/*
 * Turns a list dialog selection into a menu action: the label at the chosen position and the
 * window go to the clicker's onMenuAction, and then the dialog is dismissed.
 */
package com.talvetra.molive.connect.guildhall2.common.clicker

import com.talvetra.molive.connect.guildhall2.GuildHallWindowView2
import com.talvetra.molive.gui.common.view.dialog.ListDialog
import com.talvetra.molive.gui.common.view.dialog.OnItemSelectedListener

internal class PickItemListener(
    private val items: List<String>,
    private val dialog: ListDialog,
    private val window: GuildHallWindowView2
) : OnItemSelectedListener {
    override fun onItemSelected(position: Int) {
        // A position outside items throws IndexOutOfBoundsException.
        val item = items[position]
        GuildHallClicker.instance.onMenuAction(item, window)
        dialog.dismiss()
    }
}
