/*
 * Chain task that quits the guild hall through the template's owner presenter and then always
 * passes chainData on to the next task.
 */
package com.talvetra.molive.connect.guildhall2.owner

import com.talvetra.molive.livesdk.chain.tasks.TaskChain
import com.talvetra.molive.mediasdk.data.MediaSdkChainData

class StopPusherTask(private val outer: StopPushGroupTemplate, name: String) : TaskChain<MediaSdkChainData>(name) {
    override fun execute(chainData: MediaSdkChainData?) {
        outer.owner.callQuitGuildHall()
        next(chainData)
    }
}
