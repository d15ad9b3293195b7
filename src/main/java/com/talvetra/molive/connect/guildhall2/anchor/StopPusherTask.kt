/*
 * Stop-chain task that requests the link for the current room with code 1, quitting with code 1 as
 * the fallback.
 */
package com.talvetra.molive.connect.guildhall2.anchor

import com.talvetra.molive.livesdk.chain.tasks.TaskChain
import com.talvetra.molive.mediasdk.data.MediaSdkChainData

class StopPusherTask internal constructor(private val parent: PlayerConnectTemplate, name: String) : TaskChain<MediaSdkChainData>(name) {
  override fun execute(data: MediaSdkChainData) {
    val host = parent.host
    val roomId = host.liveActivity?.liveData?.roomId
    host.requestLinkWithCallback(roomId, 1) {
      host.quitToPreviousRoom(1, 0)
    }
    // Completes right away without waiting for the link callback.
    complete(data)
  }
}
