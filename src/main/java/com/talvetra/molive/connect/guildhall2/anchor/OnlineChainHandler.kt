/*
 * Turns the result of the online link chain into effects on the presenter. The success flag is
 * always forwarded first; then a success is traced and a failure requests the link again with a
 * quit fallback. Both branches leave the shared hall-enabled flag in GuildHallHelper false.
 */
package com.talvetra.molive.connect.guildhall2.anchor

import com.talvetra.molive.connect.guildhall.common.GuildHallHelper
import com.talvetra.molive.livesdk.template.base.OnlineChainResult
import com.talvetra.molive.statistic.trace.recorder.TraceRecorder
import com.talvetra.molive.statistic.trace.model.TraceModel

class OnlineChainHandler internal constructor(private val host: GuildHallAnchorPresenter2) : (OnlineChainResult) -> Unit {

  override fun invoke(onlineChainResult: OnlineChainResult) {
    host.forwardLinkState(onlineChainResult.isSuccess)

    if (onlineChainResult.isSuccess) {
      TraceRecorder.getInstance().record(13, "api_fulltime_link_connect_success_success", TraceModel().addNumValue(onlineChainResult.numValue).addStrValue("").addStrValue(host.liveActivity.liveData?.profile?.link_model?.toString()))

      // The mode-success trace fires only while the flag is set, and clearing it keeps it to one
      // record per enabling.
      if (GuildHallHelper.instance.hallEnabled) {
        TraceRecorder.getInstance().record(13, "guildHall.modeSuccess.anchor")
        GuildHallHelper.instance.hallEnabled = false
      }
    } else {
      val roomId = host.liveActivity?.liveData?.roomId
      host.requestLinkWithCallback(roomId, 123) {
        host.quitToPreviousRoom(123, 0)
      }

      GuildHallHelper.instance.hallEnabled = false
    }
  }
}
