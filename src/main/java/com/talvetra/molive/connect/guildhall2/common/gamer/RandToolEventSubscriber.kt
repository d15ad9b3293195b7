/*
 * On a random tool event, hides the guild hall view model and plays the random SVGA; the trailing
 * lambda unhides it, refreshes the seats and shows the result list.
 */
package com.talvetra.molive.connect.guildhall2.common.gamer

import com.talvetra.molive.connect.guildhall2.utils.getGuildHallVM
import com.talvetra.molive.foundation.eventcenter.eventpb.PbHallRandToolInfo
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber3

class RandToolEventSubscriber(
    private val presenter: GuildHallPkPresenter
) : EventSubscriber3<PbHallRandToolInfo>() {

    override fun onEventMainThread(param: PbHallRandToolInfo) {
        presenter.liveActivity?.getGuildHallVM()?.visible = false
        // If pkView is null, the lambda never runs, so the view model stays hidden.
        presenter.pkView?.playRandSvga(
            param.msg.randSvgaUrl,
            presenter.mGuildHallSei.pkBeginAnimPosition
        ) {
            presenter.liveActivity?.getGuildHallVM()?.visible = true
            presenter.view?.refreshSeatData()
            presenter.view?.showRandResult(
                param.msg.randResultList,
                param.msg.randResultSvgaUrl
            )
        }
    }
}
