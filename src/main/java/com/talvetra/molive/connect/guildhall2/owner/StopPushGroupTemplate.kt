/*
 * Media chain template whose stop chain is one task group holding a single task. That task quits
 * the guild hall through the owner presenter. buildStopChain ignores all its arguments, including
 * success, and builds a new group on each call.
 */
package com.talvetra.molive.connect.guildhall2.owner

import com.talvetra.molive.livesdk.chain.TaskChainGroup
import com.talvetra.molive.mediasdk.data.MediaSdkChainData
import com.talvetra.molive.mediasdk.template.MediaSdkChainTemplate
import com.talvetra.molive.mediasdk.template.MediaSdkTemplate
import com.talvetra.molive.mediasdk.wrapper.MediaWrapper

class StopPushGroupTemplate(val owner: GuildHallOwnerPresenter) : MediaSdkChainTemplate<MediaSdkChainData>() {

    override fun buildStopChain(mediaSdkTemplate: MediaSdkTemplate<MediaSdkChainData>, chainData: MediaSdkChainData, wrapper: MediaWrapper?, success: Boolean): TaskChainGroup<MediaSdkChainData> {
        return TaskChainGroup<MediaSdkChainData>("StopPushtGroup").also {
            it.addTask(StopPusherTask(this, "StopPusher"))
        }
    }
}
