package com.talvetra.molive.connect.guildhall2.owner

import com.talvetra.molive.connect.guildhall.common.GuildHallHelper
import com.talvetra.molive.connect.guildhall2.utils.conferenceViewModel
import com.talvetra.molive.connect.guildhall2.utils.createRetryDialog
import com.talvetra.molive.connect.guildhall2.utils.isFullTimeMaster
import com.talvetra.molive.connect.guildhall2.utils.reportEvent
import com.talvetra.molive.foundation.util.ToastUtils
import com.talvetra.molive.livesdk.template.fulltime.master.FullTimeTemplate

internal class ShowRetryDialogTask(
    private val owner: GuildHallOwnerWindow
) : Runnable {
    override fun run() {
        // Already visible: don't stack a second dialog.
        if ((owner.dialog?.isShowing) == true) return
        // Reuses an existing hidden dialog instead of building a new one.
        owner.dialog?.let { it.show(); return }

        // No conference state means the PK is over, so there is nothing to retry.
        if (owner.activity.conferenceViewModel == null) {
            ToastUtils.show("厅对厅 pk 已结束")
            return
        }

        reportEvent("展示重试弹窗", "")
        // The first callback closes the hall link; the second retries subscribing to the other
        // room.
        owner.dialog = owner.activity?.createRetryDialog({
            owner.triggerCloseHallLink()
        }, {
            val template = owner.template as FullTimeTemplate?
            if (template != null && isFullTimeMaster(template)) {
                // A full-time master needs a dynamic key for a positive timestamp; otherwise the
                // retry does nothing.
                if ((owner.activity?.conferenceViewModel?.timestamp ?: 0L) > 0) {
                    // The key result is stored as remark and then used for the subscribe.
                    GuildHallHelper.instance.requestDynamicKey(owner.activity?.conferenceViewModel?.timestamp?.toString() ?: "") {
                        owner.activity?.conferenceViewModel?.remark = it
                        owner.subscribeOtherRoom(owner.activity?.conferenceViewModel?.timestamp ?: 0L, remark = it)
                    }
                }
            } else {
                // Other roles subscribe with no remark, and with timestamp 0 when it is absent.
                owner.subscribeOtherRoom(owner.activity?.conferenceViewModel?.timestamp ?: 0L, remark = "")
            }
        })
    }
}
