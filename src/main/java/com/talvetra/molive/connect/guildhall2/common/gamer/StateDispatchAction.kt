package com.talvetra.molive.connect.guildhall2.common.gamer

import com.talvetra.molive.api.guildhall.GuildHallStateRequest
import com.talvetra.molive.connect.guildhall2.utils.showPkEndDialog

/**
 * Invoked as a plain function, it posts the guild hall state request for the current room.
 */
class StateDispatchAction(
    private val presenter: GuildHallPkPresenter<*>,
    private val state: Int
) : () -> Unit {
    override fun invoke() {
        // State 4 posts the request at once, skipping the end-early dialog.
        if (state == 4) {
            GuildHallStateRequest(
                presenter.liveActivity?.liveData?.roomId ?: ""
            ).postHeadSafe(null)
        } else {
            // Other states post the request from the dialog's end button (the second lambda); its
            // cancel button (the first) does nothing.
            showPkEndDialog(presenter.liveActivity, {
            }) {
                GuildHallStateRequest(
                    presenter.liveActivity?.liveData?.roomId ?: ""
                ).postHeadSafe(null)
            }
        }
    }
}
