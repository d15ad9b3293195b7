/*
 * Handles a viewer's link request in a guild hall room on the slave side of the media template.
 * onLink first checks whether the room is guild hall live. If it is, onLink acts on the link
 * status: it asks for a link type change for a publisher, resets the link mode, offers to cancel a
 * pending apply, or notes an existing link. Otherwise it shows a LinkTypeDialog whose confirm
 * starts an apply. Dialogs are stored on the outer controller so later calls can dismiss them.
 */
package com.talvetra.molive.connect.guildhall2.audience

import android.content.DialogInterface
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.connect.baseconnect.ConnectWaitWindowView
import com.talvetra.molive.connect.common.connect.StatusHolder
import com.talvetra.molive.connect.guildhall2.mask.ChangeLinkTypeEvent
import com.talvetra.molive.connect.guildhall2.utils.ConnectStateChecker
import com.talvetra.molive.connect.guildhall2.utils.getPkViewModel
import com.talvetra.molive.connect.guildhall2.utils.isGuildHallLive
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter
import com.talvetra.molive.foundation.util.ToastUtils
import com.talvetra.molive.gui.common.view.dialog.ConfirmDialog2
import com.talvetra.molive.gui.common.view.dialog.LinkTypeDialog
import com.talvetra.molive.livesdk.room.LiveRoomHolder
import com.talvetra.molive.livesdk.template.fulltime.slaver.plugin.SlaverPlugin
import com.talvetra.molive.mediasdk.template.startApplyConnect
import com.talvetra.molive.mediasdk.wrapper.MediaWrapper
import com.talvetra.molive.social.live.link.LinkApplyHelper

class AudienceLinkPlugin(
    private val outer: GuildHallAudienceController,
    view: ConnectWaitWindowView?, role: Int, holder: StatusHolder?
) :
    SlaverPlugin<MediaWrapper?>(view, role, holder) {
    /**
     * The base preparation is skipped while a PK view model exists and reports audio as not muted;
     * with no activity, no view model, or muted audio, the base runs.
     */
    override fun onPrepare() {
        val liveActivity = outer.getLiveActivity()
        if (liveActivity != null) {
            val pkViewModel = liveActivity.getPkViewModel()
            if (pkViewModel != null) {
                val isMuted = pkViewModel.muted
                if (!isMuted) return
            }
        }
        super.onPrepare()
    }

    override fun onLink(params: LiveRoomHolder, wrapper: MediaWrapper?) {
        // Online media means the viewer is already publishing, and every branch below depends on
        // this.
        val isPublisher: Boolean = ConnectStateChecker.isMediaOnline(wrapper)
        val liveActivity = outer.getLiveActivity()
        if (liveActivity != null && isGuildHallLive(liveActivity)) {
            if (isPublisher) {
                // A publishing viewer asks for a link type change for their own account.
                EventCenter.post(ChangeLinkTypeEvent(AccountManager.getMomoId()))
            } else {
                // Normal or Invited means no apply is pending, so the link mode is reset to -1 and
                // no dialog is shown.
                if ((holder?.getStatus() == StatusHolder.Status.Normal)
                    || (holder?.getStatus() == StatusHolder.Status.Invited)
                ) {
                    if (!isPublisher) {
                        outer.updateLinkMode(-1)
                        return
                    }
                }
                if (holder?.getStatus() == StatusHolder.Status.Apply) {
                    // While an apply is pending, a confirmation asks whether to cancel the link.
                    // Only the positive button cancels the apply, and both buttons are tracked.
                    outer.waitDialog = (
                        ConfirmDialog2.create(
                            outer.getLiveActivity()?.getLiveContext(),
                            "是否取消连线？",
                            DialogInterface.OnClickListener { dialog: DialogInterface?, i: Int ->
                                MomoAutoTrackerHelper.trackDialog(
                                    dialog,
                                    i
                                )
                                val roomId = outer.getLiveActivity()?.liveData?.roomId
                                LinkApplyHelper.cancelApply(
                                    roomId,
                                    outer.getLiveActivity()?.liveData?.src,
                                    holder
                                )
                            },
                            DialogInterface.OnClickListener { dialog: DialogInterface?, i: Int ->
                                MomoAutoTrackerHelper.trackDialog(
                                    dialog,
                                    i
                                )
                            })
                    )
                    outer.waitDialog?.show()
                } else if (holder?.getStatus() == StatusHolder.Status.Connected) {
                    // The toast tells the viewer they are already linked.
                    ToastUtils.show("已在连线中")
                }
            }
        } else {
            // Closes a previous link dialog so only one is showing.
            if (outer.linkDialog?.isShowing == true) {
                outer.linkDialog?.dismiss()
            }
            // The status is read from the media template's status holder, not this plugin's
            // holder.
            val status = outer.getMediaTemplate()?.statusHolder?.getStatus()
            // Example: a viewer who is not publishing with status Apply gives isApply true, so the
            // last configure flag is false.
            val isApply = isPublisher || status == StatusHolder.Status.Apply
            val linkDialog =
                LinkTypeDialog(
                    outer.getLiveActivity()?.nomalActivity,
                    this,
                    params.roomId,
                    params.liveData?.profile?.showid
                )
            // The first flag comes from isConnectEnabled, which returns false in this class.
            linkDialog.configure(isConnectEnabled(), isApply, params.liveData?.isHoster == true, !isApply)
            linkDialog.setCallback(object : LinkTypeDialog.Callback {
                override fun onConfirm() {
                    // Applies with position -1, unlike LinkPositionAction, which passes a chosen
                    // position.
                    outer.getMediaTemplate()?.let { startApplyConnect(it, params.src, -1) }
                }

            })
            linkDialog.show()
            // Kept on the controller so the next onLink can dismiss it.
            outer.linkDialog = linkDialog
        }
    }

    override fun isConnectEnabled(): Boolean {
        return false
    }
}
