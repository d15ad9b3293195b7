/*
 * A runnable that shows the connection-retry dialog for the owner window, reusing a stored dialog
 * when one exists. Without a conference view model it only shows a toast. One callback releases
 * the window and exits the guild hall; the other subscribes to the other room again.
 */
package com.talvetra.molive.connect.guildhall2.owner

import com.talvetra.molive.connect.guildhall.common.GuildHallHelper
import com.talvetra.molive.connect.guildhall2.utils.getConferenceViewModel
import com.talvetra.molive.connect.guildhall2.utils.showConnectFailDialog
import com.talvetra.molive.connect.guildhall2.utils.traceBigBoard
import com.talvetra.molive.media.ext.model.TypeConstant
import com.talvetra.molive.foundation.util.ToastUtils
import com.talvetra.molive.livesdk.template.fulltime.master.FullTimeTemplate

internal class ShowRetryDialogTask(
    private val owner: GuildHallOwnerWindow
) : Runnable {
    override fun run() {
        // An already visible dialog is left alone, and a hidden stored one is shown again instead
        // of building a new one.
        if ((owner.getConfirmDialog()?.isShowing) == true) return
        owner.getConfirmDialog()?.let { it.show(); return }

        if (owner.liveActivity.getConferenceViewModel() == null) {
            ToastUtils.show("厅对厅 pk 已结束")
            return
        }

        "展示重试弹窗".traceBigBoard("")
        owner.setConfirmDialog(showConnectFailDialog(owner.liveActivity, {
            owner.releaseExitGuildHall()
        }, {
            // VOLC publishers need a dynamic key fetched for the conference timestamp before
            // subscribing, and only when that timestamp is positive; other publishers subscribe
            // with an empty token.
            val template = owner.template as FullTimeTemplate?
            if (template != null && template.getPublisher().getPublishView()?.pusherType == TypeConstant.PusherType.VOLC) {
                if ((owner.liveActivity.getConferenceViewModel()?.timestamp ?: 0L) > 0) {
                    GuildHallHelper.instance.requestDynamicKey(owner.liveActivity.getConferenceViewModel()?.timestamp?.toString() ?: "") {
                        owner.liveActivity.getConferenceViewModel()?.remark = it
                        owner.subscribeOtherRoom(owner.liveActivity.getConferenceViewModel()?.timestamp ?: 0L, token = it)
                    }
                }
            } else {
                owner.subscribeOtherRoom(owner.liveActivity.getConferenceViewModel()?.timestamp ?: 0L, token = "")
            }
        }))
    }
}
