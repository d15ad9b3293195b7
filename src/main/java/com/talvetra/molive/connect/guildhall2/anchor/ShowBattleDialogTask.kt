/*
 * Shows the presenter's retry dialog, building it and caching it in the presenter on first use so
 * later runs only show it again. Without a conference view model it shows a toast and stops. One
 * dialog action requests the link with a quit fallback. The other subscribes to the other room
 * again, first fetching a dynamic key when the push type is VOLC.
 */
package com.talvetra.molive.connect.guildhall2.anchor

import com.talvetra.molive.connect.guildhall2.utils.createRetryDialog
import com.talvetra.molive.connect.guildhall2.utils.getConferenceViewModel
import com.talvetra.molive.connect.guildhall2.utils.reportEvent
import com.talvetra.molive.connect.guildhall.common.GuildHallHelper
import com.talvetra.molive.foundation.util.ToastUtils
import com.talvetra.molive.media.ext.model.TypeConstant.PusherType

internal class ShowBattleDialogTask(private val host: GuildHallAnchorPresenter2) : Runnable {
  override fun run() {
    if (host.relinkDialog != null) {
      if (!(host.relinkDialog?.isShowing ?: false)) host.relinkDialog?.show()
      return
    }

    val conferenceViewModel = host.liveActivity.getConferenceViewModel()
    if (conferenceViewModel == null) {
      ToastUtils.show("厅对厅 pk 已结束")
      return
    }

    reportEvent("展示重试弹窗", "")

    // If the activity is null the dialog stays null, so the next run tries to build it again.
    host.relinkDialog = host.liveActivity?.let {
      it.createRetryDialog({
        val roomId = host.liveActivity?.liveData?.roomId
        host.requestLinkWithCallback(roomId, 123) {
          host.quitToPreviousRoom(123, 0)
        }
      }) {
        if (host.masterSdk?.chainData?.pubInfo?.data?.pub?.agora?.push_type ?: -1
          == PusherType.VOLC.value) {
          // For VOLC, a missing or non-positive timestamp means no subscription happens at all.
          if ((host.liveActivity?.getConferenceViewModel()?.timestamp ?: 0) > 0) {
            GuildHallHelper.instance.requestDynamicKey(host.liveActivity?.getConferenceViewModel()?.timestamp?.toString()
              ?: "") { s ->
              host.liveActivity?.getConferenceViewModel()?.setRemark(s)
              host.subscribeOtherRoom(host.liveActivity?.getConferenceViewModel()?.timestamp
                ?: 0, true, s)
            }
          }
        } else {
          host.subscribeOtherRoom(host.liveActivity?.getConferenceViewModel()?.timestamp ?: 0, false,
                  "")
        }
      }
    }
  }
}
