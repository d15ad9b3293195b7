/*
 * Runs the player connect chain for the full-time slaver template, plus the local window step that
 * follows it. playerTask builds a group that checks media config, initialises a player with the
 * stream URL and links it. The group callback stores the final state in response and reports
 * success or failure through callback. localWindowTask wires a LocalWindowPlugin whose result
 * becomes an online chain result. callback must be assigned before the group finishes, otherwise
 * the outcome goes to the default no-op.
 */
package com.talvetra.molive.connect.guildhall2.base

import com.talvetra.molive.livesdk.chain.error.TaskChainException
import com.talvetra.molive.livesdk.chain.listener.ChainLogListener
import com.talvetra.molive.livesdk.chain.tasks.TaskGroup
import com.talvetra.molive.livesdk.chain.tasks.TaskGroupCallback
import com.talvetra.molive.livesdk.params.TemplateParams
import com.talvetra.molive.livesdk.publisher.link.player.LinkPlayerHolder
import com.talvetra.molive.livesdk.template.base.OnlineChainResult
import com.talvetra.molive.livesdk.template.fulltime.slaver.FullTimeSlaverTemplate
import com.talvetra.molive.livesdk.template.fulltime.slaver.model.SlaverTemplateState
import com.talvetra.molive.livesdk.template.fulltime.slaver.plugin.LocalWindowPlugin
import com.talvetra.molive.livesdk.template.fulltime.slaver.task.PlayerInitTask
import com.talvetra.molive.livesdk.template.fulltime.slaver.task.check.MediaConfigCheckTask
import com.talvetra.molive.livesdk.template.fulltime.slaver.task.connect.LinkPlayerTask

open class PlayerConnectTask : FullTimeSlaverTemplate() {

    /**
     * Does nothing by default; it receives true from onSuccess and false from onError of the group
     * built in playerTask.
     */
    var callback: (Boolean) -> Unit = { _ -> }

    override fun onVisibilityChanged(visible: Boolean) {
        // Records the current time as the chain start before the superclass handles the visibility
        // change.
        syncChainStartTime(System.currentTimeMillis())
        super.onVisibilityChanged(visible)
    }

    open fun playerTask(): TaskGroup<SlaverTemplateState> {

        // Falls back to an empty URL when holder or its link is null.
        val streamUrl = (holder as TemplateParams?)?.linkForVideoPlayer?.toString() ?: ""

        val roomId = (holder as TemplateParams?)?.roomId

        val mediaWrapper = (holder as TemplateParams?)?.iLiveActivity?.getLiveData()?.mediaConfigWrapper

        val mediaConfigCheckTask = MediaConfigCheckTask("MediaConfigCheck", roomId, mediaWrapper)


        val playerTask = PlayerInitTask(streamUrl)


        return TaskGroup<SlaverTemplateState>("PlayerConnectGroup")
            .addTask(mediaConfigCheckTask)
            .addTask(playerTask)
            .addTask(LinkPlayerTask((holder as TemplateParams?)?.iLiveActivity?.getNomalActivity(),
                (holderLinkPlayer() as LinkPlayerHolder?)?.getPlayer(), onlineStatus(),
                (holder as TemplateParams?)?.roomId))
            .setStatTask(statTask())
            .addListener(ChainLogListener("PlayerConnectGroup"))
            .setCallback(object : TaskGroupCallback<SlaverTemplateState> {
                override fun onSuccess(id: String, data: SlaverTemplateState) {
                    this@PlayerConnectTask.response = data
                    callback(true)
                }

                override fun onError(id: String, data: SlaverTemplateState, e: TaskChainException?) {
                    // The error is reported to stats before the state is stored and the caller is
                    // told.
                    sendStatErrorTaskResult(e)
                    this@PlayerConnectTask.response = data
                    callback(false)
                }
            })

    }


    /**
     * Holds the last state delivered by the player group, on success or on error, and stays null
     * until the group finishes.
     */
    var response : SlaverTemplateState? = null

    open fun localWindowTask() {
        // Does nothing without TemplateParams in holder.
        val slaverHolder = holder as TemplateParams? ?: return

        val presenter: LocalWindowPlugin =
            LocalWindowPlugin(slaverHolder, holderLinkPlayer() as LinkPlayerHolder?, onlineStatus())

        presenter.setOnLocalWindowResult { success ->
            if (success) {
                slaverLocalWindowDrawComplete()
                onlineChainCallback(OnlineChainResult(success, localWindowAlpha()))
            } else {
                // A failed local window reports alpha 0f, while success reports localWindowAlpha()
                // after marking drawing complete.
                onlineChainCallback(OnlineChainResult(false, 0f))
            }
            // Runs in both branches, after the online chain callback.
            onLocalWindowTaskEnd()
        }
        // The result handler is set before the plugin is handed to addObserver.
        addObserver(presenter)

    }

}
