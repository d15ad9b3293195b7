/*
 * Reacts to the online chain outcome. On success it records traces and starts the presenter's
 * refresh ticker. On failure it requests the link with type 123, quits to the previous room in the
 * callback, and turns hall mode off.
 */
package com.talvetra.molive.connect.guildhall2.anchor

import com.talvetra.molive.connect.guildhall.common.GuildHallHelper
import com.talvetra.molive.livesdk.template.base.OnlineChainResult
import com.talvetra.molive.statistic.trace.recorder.TraceRecorder
import com.talvetra.molive.statistic.trace.model.TraceModel

class OnlineChainResultHandler(private val controller: GuildHallAnchorPresenter2) : (OnlineChainResult) -> Unit {
    override fun invoke(onlineChainResult: OnlineChainResult) {
        if (onlineChainResult.isSuccess) {
            TraceRecorder.getInstance().record(13, "api_fulltime_link_connect_success_success", TraceModel().addNumValue(onlineChainResult.value).addStrValue("").addStrValue(controller.roomEntity?.link_model))
            // Because the flag is cleared here, later successes skip this block unless something
            // turns hall mode back on.
            if (GuildHallHelper.instance.isHallEnabled) {
                TraceRecorder.getInstance().record(13, "guildHall.modeSuccess.anchor")
                GuildHallHelper.instance.setHallEnabled(false)
            }
            controller.triggerStartRefreshTicker()
        } else {
            val roomId = controller.liveActivity?.liveData?.roomId
            controller.requestLinkWithCallback(roomId, 123, {
                controller.quitToPreviousRoom(123, 0)
            })
            // Hall mode is cleared on failure whether or not it was enabled.
            GuildHallHelper.instance.setHallEnabled(false)
        }
    }
}
