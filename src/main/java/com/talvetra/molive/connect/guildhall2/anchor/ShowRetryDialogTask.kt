/*
 * Shows the anchor's retry dialog. It builds the dialog once and caches it in the presenter's
 * relinkDialog, so later runs only show it again. The dialog's first action requests the link with
 * type 123 and quits to the previous room. Its second action resubscribes to the other room.
 */
package com.talvetra.molive.connect.guildhall2.anchor

import com.talvetra.molive.connect.guildhall.common.GuildHallHelper
import com.talvetra.molive.connect.guildhall2.utils.getConferenceViewModel
import com.talvetra.molive.connect.guildhall2.utils.isPlayerTaskValid
import com.talvetra.molive.connect.guildhall2.utils.showRetryDialog
import com.talvetra.molive.connect.guildhall2.utils.trackEvent
import com.talvetra.molive.foundation.util.ToastUtils

class ShowRetryDialogTask(private val controller: GuildHallAnchorPresenter2) : Runnable {
    override fun run() {
        // The dialog was already built: only show it again
        if (controller.relinkDialog != null) {
            if (controller.relinkDialog?.isShowing != true) {
                controller.relinkDialog?.show()
            }
            return
        }
        // Nothing is cached on this path, so a later run checks again.
        if (controller.liveActivity.getConferenceViewModel() == null) {
            ToastUtils.show("厅对厅 pk 已结束")
            return
        }
        trackEvent("展示重试弹窗", "")
        // If liveActivity is null, the dialog is null and relinkDialog stays unset, so the next
        // run tries to build it again.
        val dialog = controller.liveActivity?.let {
            showRetryDialog(it, {
                val roomId = controller.liveActivity?.liveData?.roomId
                controller.requestLinkWithCallback(roomId, 123, {
                    controller.quitToPreviousRoom(123, 0)
                })
            }, {
                val p = controller.playerTask
                // With a valid player task, resubscribing waits for the user's remark and needs a
                // positive timestamp; a timestamp of 0 does nothing.
                if (p != null && isPlayerTaskValid(p)) {
                    var timestamp = controller.liveActivity?.getConferenceViewModel()?.timestamp ?: 0L
                    if (timestamp > 0) {
                        GuildHallHelper.instance.showRemarkDialog(controller.liveActivity?.getConferenceViewModel()?.timestamp?.toString() ?: "", { target ->
                            controller.liveActivity?.getConferenceViewModel()?.setRemark(target)
                            timestamp = controller.liveActivity?.getConferenceViewModel()?.timestamp ?: 0L
                            controller.subscribeOtherRoom(timestamp, true, target)
                        })
                    }
                } else {
                    // Without a valid player task, it resubscribes at once with the current
                    // timestamp, or 0 if unavailable, and an empty remark.
                    var timestamp = controller.liveActivity?.getConferenceViewModel()?.timestamp ?: 0L
                    controller.subscribeOtherRoom(timestamp, remark = "")
                }
            })
        }
        controller.relinkDialog = dialog
    }
}
