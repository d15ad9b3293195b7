/*
 * Media SDK template adapter that drives the guild hall anchor's player connection through the
 * presenter. The start chain prepares presenter state and queues a config check, the player
 * connect and a final step that reports success to OnlineChainHandler. Errors report failure
 * through the same handler and stop the master SDK. The stop chain's one task re-requests the
 * link, and onStopped releases the presenter's media wrapper and publish state.
 */
package com.talvetra.molive.connect.guildhall2.anchor

import com.talvetra.molive.livesdk.chain.TaskChainGroup
import com.talvetra.molive.livesdk.chain.tasks.TaskChain
import com.talvetra.molive.livesdk.template.base.OnlineChainResult
import com.talvetra.molive.livesdk.template.base.TemplateHelper
import com.talvetra.molive.livesdk.template.fulltime.master.sdk.FulltimeMasterSdk
import com.talvetra.molive.livesdk.template.fulltime.slaver.tasks.PlayerConnectTask
import com.talvetra.molive.livesdk.template.fulltime.slaver.task.check.MediaConfigCheckTask
import com.talvetra.molive.mediasdk.data.MediaSdkChainData
import com.talvetra.molive.mediasdk.template.ErrorType
import com.talvetra.molive.mediasdk.template.MediaSdkTemplate
import com.talvetra.molive.mediasdk.template.MediaSdkTemplateAdapter
import com.talvetra.molive.mediasdk.wrapper.MediaWrapper

class PlayerConnectTemplate(internal val host: GuildHallAnchorPresenter2, internal val masterSdk: FulltimeMasterSdk<MediaSdkChainData>?) : MediaSdkTemplateAdapter<MediaSdkChainData>() {
  override fun createStartChain(mediaSdkTemplate: MediaSdkTemplate<MediaSdkChainData>, chainData: MediaSdkChainData, publisher: MediaWrapper): TaskChainGroup<MediaSdkChainData> {
    // Both resets run when the chain is built, before any task executes; the pending room id is
    // given the current time in milliseconds.
    host.setEncodeSize(null)
    host.setPendingRoomId(System.currentTimeMillis())
    return TaskChainGroup<MediaSdkChainData>("PlayerConnectGroup").apply {
      addTask(MediaConfigCheckTask("MediaConfigCheck", chainData.roomId, chainData.liveActivity?.liveData?.mediaConfigWrapper))
      // Without a master SDK or room holder the task gets an empty room id.
      addTask(PlayerConnectTask(masterSdk?.liveRoomHolder?.roomId ?: ""))
      // The presenter's media wrapper must already be set, or !! throws here while the chain is
      // being built.
      addTask(PlayerConnectTaskChain(host.mediaWrapper!!))
      // Added last, this step reports success with value 1f and then completes so the group can
      // finish.
      addTask(object : TaskChain<MediaSdkChainData>("BIND_PUBLISHER") {
        override fun execute(data: MediaSdkChainData) {
          OnlineChainHandler(host)(OnlineChainResult(true, 1f))
          complete(data)
        }
      })
    }
  }

  override fun createStopChain(mediaSdkTemplate: MediaSdkTemplate<MediaSdkChainData>, chainData: MediaSdkChainData, publisher: MediaWrapper?, flag: Boolean): TaskChainGroup<MediaSdkChainData> {
    return TaskChainGroup<MediaSdkChainData>("StopPushtGroup").apply {
      addTask(StopPusherTask(this@PlayerConnectTemplate, "StopPusher"))
    }
  }

  override fun onStopped(mediaSdkTemplate: MediaSdkTemplate<MediaSdkChainData>): Boolean {
    host.mediaWrapper?.release()
    host.clearPublishState()
    return true
  }

  override fun onError(mediaSdkTemplate: MediaSdkTemplate<MediaSdkChainData>, errorCode: ErrorType): Boolean {
    // The failed start chain is reported (reason 123, back to the previous room), then the master
    // SDK stops before the default error handling runs.
    OnlineChainHandler(host)(OnlineChainResult(false, 0f))
    TemplateHelper.stop(masterSdk)
    // Whatever the adapter's default handling returns is passed on.
    return super.onError(mediaSdkTemplate, errorCode)
  }

  override fun onInterrupted(mediaSdkTemplate: MediaSdkTemplate<MediaSdkChainData>): Boolean {
    host.quitToPreviousRoom(1, 0)
    return true
  }
}
