/*
 * An error handler for the broadcaster side that turns one error code into a blocking
 * reconnect-failure dialog and otherwise defers to the base handler. The suppressed flag silences
 * data errors entirely. While the dialog is showing, further onError calls are dropped. The
 * dialog's button closes the room and finishes the activity.
 */
package com.talvetra.molive.connect.guildhall2.owner

import android.app.Activity
import android.content.DialogInterface
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper
import com.talvetra.molive.api.CloseRoomRequest
import com.talvetra.molive.foundation.util.MainThreadExecutor
import com.talvetra.molive.gui.common.view.dialog.ConfirmDialog
import com.talvetra.molive.livesdk.chain.error.TaskChainException
import com.talvetra.molive.livesdk.room.LiveRoomHolder
import com.talvetra.molive.livesdk.template.LiveTemplate
import com.talvetra.molive.livesdk.template.fulltime.master.callback.MasterErrorHandler

class MasterErrorTemplate(
    activity: Activity,
    template: LiveTemplate?
) : MasterErrorHandler(activity, template) {
    /**
     * This is non-null while a dialog exists and is cleared after its button closes the room.
     */
    private var reconnectDialog: ConfirmDialog? = null
    var suppressed = false

    private fun createReconnectDialog(activity: Activity?, msg: String, e: TaskChainException) =
        ConfirmDialog.create(activity, "重连失败", msg, "结束直播", DialogInterface.OnClickListener { di, i ->
            MomoAutoTrackerHelper.trackDialog(di, i)
            closeRoom(e.errorCode)
            reconnectDialog?.dismiss()
            reconnectDialog = null
        }).also { reconnectDialog = it }

    /**
     * The work is posted to the main thread. It is skipped when a dialog is already showing or the
     * activity is finishing, and the dialog cannot be dismissed by touching outside it.
     */
    private fun showReconnectFailure(msg: String, e: TaskChainException) {
        MainThreadExecutor.post {
            if (reconnectDialog?.isShowing == true) return@post
            if (activity?.isFinishing == true) return@post
            reconnectDialog = createReconnectDialog(activity, msg, e).also {
                it.setCanceledOnTouchOutside(false)
                it.show()
            }
        }
    }

    /**
     * The template is released, the server is asked to close the room by id, and then the room's
     * activity is finished; errorCode is not used here.
     */
    override fun closeRoom(errorCode: Int) {
        template?.release()
        val holder = template?.roomHolder
        CloseRoomRequest(holder?.roomId).post(null)
        holder?.activity?.finish()
    }

    override fun onError(data: TaskChainException, msg: String) {
        if (reconnectDialog?.isShowing == true) return
        super.onError(data, msg)
    }

    override fun onDataError(data: TaskChainException) {
        if (suppressed) return
        when (data.errorCode) {
            30070 -> showReconnectFailure("您已异常下线，请您重新开播", data)
            else -> super.onDataError(data)
        }
    }
}
