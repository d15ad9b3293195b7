/*
 * Builds the task groups that run the apply flow for the full-time slaver template. Both builders
 * read TemplateParams from holder and create one task per check or step. They add these tasks to a
 * TaskGroup named "ApplyGroup" that also gets a logging listener. The full group adds a
 * LinkInviteController step between the resource check and the media apply step. The basic group
 * leaves that step out and is otherwise identical. Either builder returns null when holder is
 * null, so callers must handle a missing group.
 */
package com.talvetra.molive.connect.guildhall2.base

import com.talvetra.molive.connect.guildhall2.common.LinkInviteController
import com.talvetra.molive.livesdk.chain.listener.ChainLogListener
import com.talvetra.molive.livesdk.chain.tasks.TaskGroup
import com.talvetra.molive.livesdk.params.TemplateParams
import com.talvetra.molive.livesdk.publisher.link.player.LinkPlayerHolder
import com.talvetra.molive.livesdk.template.fulltime.slaver.FullTimeSlaverTemplate
import com.talvetra.molive.livesdk.template.fulltime.slaver.model.SlaverTemplateState
import com.talvetra.molive.livesdk.template.fulltime.slaver.task.check.ApplyMediaTask
import com.talvetra.molive.livesdk.template.fulltime.slaver.task.check.MediaConfigCheckTask
import com.talvetra.molive.livesdk.template.fulltime.slaver.task.check.MediaResourceCheckTask
import com.talvetra.molive.livesdk.template.fulltime.slaver.task.check.OnlineAuthCheckTask
import com.talvetra.molive.livesdk.template.fulltime.slaver.task.check.PermissionCheckTask

open class ApplyGroupTasks : FullTimeSlaverTemplate() {
    /**
     * Tasks are added as permission, online auth, media config, media resource, invite controller,
     * then media apply. A holder of any type other than TemplateParams makes the cast throw
     * instead of returning null.
     */
    open fun buildFullApplyGroup(): TaskGroup<SlaverTemplateState>? {

        val params = holder as TemplateParams? ?: return null

        val permissionCheckTask = PermissionCheckTask(
            "PermissionCheck",
            permissionCheckParams(),
        )
        val onlineAuthTask = OnlineAuthCheckTask("OnlineAuthCheck", params.onlineAuthParams(), params.roomId)

        val resourceCheckTask = MediaResourceCheckTask("MediaResourceCheck")

        val roomId = params.roomId
        // This is null when the activity or its live data is missing, and the null wrapper is
        // passed unchanged to the config check.
        val mediaConfigWrapper = params.iLiveActivity?.getLiveData()?.mediaConfigWrapper
        val mediaConfigCheckTask = MediaConfigCheckTask("MediaConfigCheck", roomId, mediaConfigWrapper)


        // Built from the activity's screen and live data plus the current online status value.
        val applyInfoTask = LinkInviteController<SlaverTemplateState>(
            "AnchorToolsDialogLoader",
            params.iLiveActivity.getNomalActivity(),
            params.iLiveActivity.getLiveData(),
            onlineStatus()
        )
        val applyMediaInfoTask =
            ApplyMediaTask("ApplyMedia", params.iLiveActivity.getNomalActivity(), params.roomId,
                holderLinkPlayer() as LinkPlayerHolder?, onlineStatus())

        return TaskGroup<SlaverTemplateState>("ApplyGroup")
            .addTask(permissionCheckTask)
            .addTask(onlineAuthTask)
            .addTask(mediaConfigCheckTask)
            .addTask(resourceCheckTask)
            .addTask(applyInfoTask)
            .addTask(applyMediaInfoTask)
            .addListener(ChainLogListener("ApplyGroup"))

    }


    /**
     * Uses the same order as the full group without the invite step: permission, online auth,
     * media config, media resource, media apply.
     */
    open fun buildBasicApplyGroup(): TaskGroup<SlaverTemplateState>? {

        val params = holder as TemplateParams? ?: return null

        val permissionCheckTask = PermissionCheckTask(
            "PermissionCheck",
            permissionCheckParams(),
        )
        val onlineAuthTask = OnlineAuthCheckTask("OnlineAuthCheck", params.onlineAuthParams(), params.roomId)

        val resourceCheckTask = MediaResourceCheckTask("MediaResourceCheck")

        val roomId = params.roomId
        val mediaConfigWrapper = params.iLiveActivity?.getLiveData()?.mediaConfigWrapper
        val mediaConfigCheckTask = MediaConfigCheckTask("MediaConfigCheck", roomId, mediaConfigWrapper)

        val applyMediaInfoTask =
            ApplyMediaTask("ApplyMedia", params.iLiveActivity.getNomalActivity(), params.roomId,
                holderLinkPlayer() as LinkPlayerHolder?, onlineStatus())

        return TaskGroup<SlaverTemplateState>("ApplyGroup")
            .addTask(permissionCheckTask)
            .addTask(onlineAuthTask)
            .addTask(mediaConfigCheckTask)
            .addTask(resourceCheckTask)
            .addTask(applyMediaInfoTask)
            .addListener(ChainLogListener("ApplyGroup"))

    }
}
