/*
 * Builds or reshows the retry dialog for the hall-to-hall pk on the owner presenter. If a dialog
 * already exists, it is shown again rather than rebuilt. If there is no conference model, a toast
 * says the pk has ended. Otherwise the new dialog gets two callbacks: one calls callQuitGuildHall
 * and the other subscribes to the other room again.
 */
package com.talvetra.molive.connect.guildhall2.owner

import com.talvetra.molive.connect.guildhall.common.GuildHallHelper
import com.talvetra.molive.connect.guildhall2.utils.createRetryDialog
import com.talvetra.molive.connect.guildhall2.utils.getConferenceModel
import com.talvetra.molive.connect.guildhall2.utils.trackEvent
import com.talvetra.molive.foundation.util.ToastUtils
import com.talvetra.molive.livesdk.template.fulltime.master.sdk.FulltimeMasterSdk
import com.talvetra.molive.media.ext.model.TypeConstant

/**
 * 已有弹窗时直接展示，否则在 pk 未结束时创建重试弹窗
 */
class PkRetryRunnable(private val owner: GuildHallOwnerPresenter) : Runnable {
    override fun run() {
        owner.getDialog()?.let {
            if (!it.isShowing) it.show()
            return
        }
        getConferenceModel(owner.liveActivity) ?: let {
            ToastUtils.show("厅对厅 pk 已结束")
            return
        }
        trackEvent("展示重试弹窗", "")
        // If liveActivity is null, null is passed here and no dialog is built.
        owner.setConfirmDialog(
            owner.liveActivity?.let {
                createRetryDialog(it, { owner.callQuitGuildHall() }) {
                    // Any missing link in the chain data gives -1, and -1 takes the non-VOLC
                    // branch below.
                    val pushType = (owner.getFulltimeSdk() as FulltimeMasterSdk?)?.getChainData()?.getRoomPQueryPub()?.data?.pub?.agora?.push_type?:-1
                    if (pushType == TypeConstant.PusherType.VOLC.value) {
                        owner.liveActivity?.let {
                            val sourceId = getConferenceModel(it)?.timestamp?:0L
                            // A VOLC resubscribe first needs a dynamic key for the conference
                            // timestamp. With no positive timestamp, nothing is subscribed.
                            if (sourceId > 0) {
                                GuildHallHelper.instance.requestDynamicKey(getConferenceModel(it)?.timestamp?.toString()?:"") { key ->
                                    owner.liveActivity?.let { activity -> getConferenceModel(activity) }?.remark = key
                                    owner.subscribeOtherRoom(owner.liveActivity?.let { activity -> getConferenceModel(activity) }?.timestamp?:0L, false, key)
                                }
                            }
                        }
                    } else {
                        // Other push types subscribe with an empty key.
                        owner.subscribeOtherRoom(owner.liveActivity?.let { activity -> getConferenceModel(activity) }?.timestamp?:0L, false, "")
                    }
                }
            }
        )
    }
}
