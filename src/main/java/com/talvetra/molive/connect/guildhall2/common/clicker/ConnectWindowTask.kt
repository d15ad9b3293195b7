/*
 * Menu clicker for a guild hall link window: it ends the link only after the user confirms, and it
 * lets a Holder mute any window regardless of target.
 */
package com.talvetra.molive.connect.guildhall2.common.clicker

import com.talvetra.molive.connect.guildhall.data.GuildHallRole
import com.talvetra.molive.connect.guildhall2.GuildHallWindowView2
import com.talvetra.molive.livesdk.publisher.Publisher

class ConnectWindowTask(val presenter: GuildHallLinkPresenter<*>, val publisher2: Publisher?, roomId: String?, type: Int, publisher: Publisher?):
    DefaultMenuClicker<GuildHallWindowView2>(roomId, type, publisher) {
    override fun executeDefault() {
        presenter.confirmEndLink {
            val closeReason = 1
            // Nothing happens if hallManager is null; the seat state becomes (1, 0) only inside
            // closeConnect's completion callback, so it follows the close.
            presenter.hallManager?.closeConnect(roomId, closeReason) {
                presenter.hallManager?.updateSeatState(closeReason, 0)
            }
        }
    }

    override fun canMute(windowView: GuildHallWindowView2, momoId: String?, type: Int): Boolean {
        // A Holder may mute any window, while other roles fall back to the parent rule.
        if (presenter.role == GuildHallRole.Holder) {
            return true
        }
        return super.canMute(windowView, momoId, type)
    }
}
