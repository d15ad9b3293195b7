/*
 * Handles the invite menu choice: position 0 opens the configured inviteHostGoto with the screen
 * context, and every other position calls GuildHallClicker.instance.openInviteSlaveGoto.
 */
package com.talvetra.molive.connect.guildhall2.common.clicker

import com.talvetra.molive.foundation.innergoto.InnerGoto
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.gui.common.view.dialog.OnItemSelectedListener

internal object InviteGotoItemListener : OnItemSelectedListener {
    override fun onItemSelected(position: Int) {
        if (position == 0) {
            // The goto is null when the controller, the hall data or the config is missing.
            InnerGoto.execute(
                GuildHallClicker.instance.connectController?.guildHallData?.configData?.inviteHostGoto,
                ScreenUtils.getContext()
            )
        } else {
            GuildHallClicker.instance.openInviteSlaveGoto()
        }
    }
}
