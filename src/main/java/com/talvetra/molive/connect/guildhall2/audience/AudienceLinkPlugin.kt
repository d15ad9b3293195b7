/*
 * Handles an audience member's link request in a live room, branching on whether the room is a
 * guild hall. In a guild hall, the publisher's online state and the connect status decide between
 * posting a link-type change, applying, offering to cancel a pending apply, or showing a toast.
 * Elsewhere, any open link dialog is replaced by a fresh confirm dialog that is wired to the
 * presenter's apply tasks. Dialogs are stored on the presenter so that later calls can dismiss
 * them.
 */
package com.talvetra.molive.connect.guildhall2.audience

import android.content.DialogInterface
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.connect.baseconnect.ConnectWaitWindowView
import com.talvetra.molive.connect.common.connect.StatusHolder
import com.talvetra.molive.connect.guildhall2.common.pk.PkViewModel
import com.talvetra.molive.connect.guildhall2.mask.ChangeLinkTypeEvent
import com.talvetra.molive.connect.guildhall2.utils.ConnectStateChecker
import com.talvetra.molive.connect.guildhall2.utils.getPkViewModel
import com.talvetra.molive.connect.guildhall2.utils.isGuildHall
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter
import com.talvetra.molive.foundation.util.ToastUtils
import com.talvetra.molive.gui.common.view.dialog.ConfirmDialog2
import com.talvetra.molive.gui.common.view.dialog.LinkConfirmDialog
import com.talvetra.molive.livesdk.publisher.impl.slaver.SlaverPublisher
import com.talvetra.molive.livesdk.room.LiveRoomHolder
import com.talvetra.molive.livesdk.template.fulltime.slaver.plugin.SlaverConnectPlugin
import com.talvetra.molive.social.live.apply.cancelApply

class AudienceLinkPlugin(private val audienceHost: GuildHallAudiencePresenter, view: ConnectWaitWindowView, uid: Int
                         , statusHolder: StatusHolder) : SlaverConnectPlugin<SlaverPublisher>(view, uid, statusHolder) {

    /**
     * Preparation is skipped when a PK view model exists and is not muted; it goes on when there
     * is no view model or it is muted.
     */
    override fun onPrepare() {
        val pkViewModel: PkViewModel? = audienceHost.liveActivity?.getPkViewModel()
        if (pkViewModel != null && !pkViewModel.isMuted) {
            return
        }
        super.onPrepare()
    }

    override fun startConnect(c: LiveRoomHolder, a: SlaverPublisher) {
        val isOnline = ConnectStateChecker.isPublisherOnline(a)
        if (audienceHost.liveActivity?.isGuildHall() == true) {
            // When the publisher is online, a link-type change event carrying the current user's
            // id is posted, and the status is not checked.
            if (isOnline) {
                EventCenter.post(ChangeLinkTypeEvent(AccountManager.getMomoId()))
            } else if (statusHolder?.status == StatusHolder.Status.Normal || statusHolder?.status == StatusHolder.Status.Invited) {
                if (!isOnline) {
                    // With Normal or Invited status and an offline publisher, applyForConnect is
                    // called with -1 and the method returns.
                    audienceHost.applyForConnect(-1)
                    return
                }
            } else if (statusHolder?.status == StatusHolder.Status.Apply) {
                // While an apply is pending, a confirm dialog is shown; its first listener tracks
                // the click and cancels the apply for this room and source, and the second
                // listener only tracks the click.
                audienceHost.waitDialog = ConfirmDialog2.create(audienceHost.liveActivity?.liveContext, "是否取消连线？",
                        DialogInterface.OnClickListener { dialog, which ->
                            MomoAutoTrackerHelper.trackDialog(dialog, which)
                            cancelApply(audienceHost.liveActivity?.liveData?.roomId, audienceHost.liveActivity?.liveData?.src, statusHolder)
                        }, TrackingClickListener)
                audienceHost.waitDialog?.show()

            } else if (statusHolder?.status == StatusHolder.Status.Connected) {
                ToastUtils.show("已在连线中")
            }
        } else {
            // Any link dialog that is showing is dismissed first, so the new dialog replaces it.
            val dialog = audienceHost.linkDialog
            if (dialog != null && dialog.isShowing) {
                audienceHost.linkDialog?.dismiss()
            }
            val connect = audienceHost.applyTasks
            // Mic is allowed only when the publisher is offline and the apply task is not in
            // Apply; for example, an offline publisher with status Apply gives canMic false.
            val canMic = !(isOnline || connect?.statusHolder?.status == StatusHolder.Status.Apply)
            val dlg = LinkConfirmDialog(audienceHost.liveActivity?.nomalActivity, this, c.roomId, c.profile.showid)
            // shouldShowDialog() returns false in this class, so the first flag passed here is
            // always false.
            dlg.configure(shouldShowDialog(), !canMic, c.liveData?.isHoster == true, canMic)
            dlg.setListener { audienceHost.applyTasks?.requestConnect() }
            dlg.show()
            // Stored on the presenter so the next call can dismiss it.
            audienceHost.linkDialog = dlg
        }
    }

    override fun shouldShowDialog() = false
    /**
     * Listener that only records the dialog click for tracking.
     */
    internal object TrackingClickListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface?, i: Int) {
            MomoAutoTrackerHelper.trackDialog(di, i)
        }
    }
}
