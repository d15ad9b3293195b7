/*
 * Builds the slave-side player connect task chain for a full-time room and reports its outcome.
 * The chain runs an optional media config check, then a group connect, then a PlayerConnectTask,
 * all fed from the room holder, publisher and status holder. On failure onError forwards the error
 * code to the MasterErrorChain given by setErrorChain, and only then does onResult get false;
 * success gives true. release also releases that error chain.
 */
package com.talvetra.molive.connect.multiroom.anchor.link

import com.talvetra.molive.common.settings.LiveSettingsConfig
import com.talvetra.molive.connect.multiroom.pk.TraceReporter
import com.talvetra.molive.livesdk.chain.error.TaskChainException
import com.talvetra.molive.livesdk.chain.tasks.TaskChainCallback
import com.talvetra.molive.livesdk.chain.TaskChainGroup
import com.talvetra.molive.livesdk.chain.trace.DefaultChainTracer
import com.talvetra.molive.livesdk.publisher.impl.slaver.SlaverPublisher
import com.talvetra.molive.livesdk.room.LiveRoomHolder
import com.talvetra.molive.livesdk.template.fulltime.master.chain.MasterErrorChain
import com.talvetra.molive.livesdk.template.fulltime.slaver.FullTimeSlaverTemplate
import com.talvetra.molive.livesdk.template.fulltime.slaver.model.SlaverTemplateState
import com.talvetra.molive.livesdk.template.fulltime.slaver.task.GroupConnectTask
import com.talvetra.molive.livesdk.template.fulltime.slaver.task.check.MediaConfigCheckTask

open class PlayerConnectController : FullTimeSlaverTemplate() {
    /**
     * Defaults to a no-op; the setter is private to this class.
     */
    var onResult: (Boolean) -> Unit = {}
        private set
    private var errorChain: MasterErrorChain<*>? = null

    /**
     * A null exception or error code is reported as 0; both the error chain and the trace get the
     * fixed code 3, and the trace still runs if no error chain is set.
     */
    override fun onError(e: TaskChainException?) {
        errorChain?.notifyError(3, e?.errorCode ?: 0)
        TraceReporter.traceStartPushStop(3, e?.errorCode ?: 0)
    }

    fun setErrorChain(mErrorChain: MasterErrorChain<*>) {
        this.errorChain = mErrorChain
    }

    override fun createPlayerConnectChain(): TaskChainGroup<SlaverTemplateState> {
        // groupId falls back to an empty string when the room holder or its group id is null.
        val groupId = (getRoomHolder() as LiveRoomHolder?)?.getGroupId()?.toString() ?: ""
        val connectTask = PlayerConnectTask<SlaverTemplateState>(
            (getRoomHolder() as LiveRoomHolder?)?.getLiveActivity()?.nomalActivity,
            (getPublisher() as SlaverPublisher?)?.getPlayer(),
            getStatusHolder(),
            (getRoomHolder() as LiveRoomHolder?)?.getRoomId()
        )
        // The media config check only runs when multi-media config is on
        var mediaConfigCheck: MediaConfigCheckTask? = null
        if (LiveSettingsConfig.isMultiMediaConfig()) {
            mediaConfigCheck = MediaConfigCheckTask(
                "MediaConfigCheck",
                (getRoomHolder() as LiveRoomHolder?)?.getRoomId(),
                (getRoomHolder() as LiveRoomHolder?)?.getLiveActivity()?.let {
                    it.liveData?.mediaConfigWrapper
                }
            )
            mediaConfigCheck.setEnabled(true)
        }
        // Tasks are added in run order: the media check, which is null unless enabled, then the
        // group connect, then the player connect.
        return TaskChainGroup<SlaverTemplateState>("PlayerConnectGroup").addTask(mediaConfigCheck)
            .addTask(GroupConnectTask(groupId)).addTask(connectTask).setConfig(getChainConfig())
            .setTracer(DefaultChainTracer("PlayerConnectGroup"))
            .setCallback(object : TaskChainCallback<SlaverTemplateState> {
                override fun onSuccess(id: String, data: SlaverTemplateState) {
                    onResult.invoke(true)
                }

                override fun onFailure(
                    id: String,
                    data: SlaverTemplateState,
                    taskChainException: TaskChainException?
                ) {
                    // The error is reported before onResult(false), so the error chain is notified
                    // before the listener reacts.
                    this@PlayerConnectController.onError(taskChainException)
                    onResult.invoke(false)
                }
            })
    }

    fun onReset() {
    }

    /**
     * The base release runs first, then the error chain is released if one was set.
     */
    override fun release() {
        super.release()
        errorChain?.release()
    }
}
