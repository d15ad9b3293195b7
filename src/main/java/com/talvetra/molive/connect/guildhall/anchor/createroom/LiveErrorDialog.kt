/*
 * Pipeline observer that, when the pipeline completes, posts a confirm dialog to the main thread
 * with error code and type both 0. Both button listeners log the click to the tracker, then pass
 * the code and type to one of two empty open hooks that subclasses override. The dialog field
 * keeps the last dialog created, so a call made while it is showing does nothing.
 */
package com.talvetra.molive.connect.guildhall.anchor.createroom

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper
import com.talvetra.molive.foundation.pipeline.PipelineObserver
import com.talvetra.molive.foundation.util.MainThreadExecutor
import com.talvetra.molive.gui.common.view.dialog.ConfirmDialog

open class LiveErrorDialog<T>(val activity: Activity) : PipelineObserver<T>() {

    private var dialog: Dialog? = null

    override fun onComplete(t: T?) {
        // 页面中弹对话框
        showErrorDialog(0, 0)
    }

    private fun createErrorDialog(activity: Activity, msg: String, errorCode: Int, errorType: Int): Dialog {
        val errorDialog: Dialog = ConfirmDialog.create(activity, msg, "结束直播", "恢复直播", DialogInterface.OnClickListener { dialog, which ->
            MomoAutoTrackerHelper.trackDialog(dialog, which)
            onErrorShown(errorCode, errorType)
        }, DialogInterface.OnClickListener { dialog, which ->
            MomoAutoTrackerHelper.trackDialog(dialog, which)
            onErrorDismissed(errorCode, errorType)
        })
        dialog = errorDialog
        return errorDialog
    }

    /**
     * The check and the creation run together on the main thread, so two close calls still produce
     * only one visible dialog.
     */
    fun showErrorDialog(errorCode: Int, errorType: Int = 0, msg: String = "当前网络状况不佳，是否继续直播?") {
        MainThreadExecutor.post(object : Runnable {
            override fun run() {
                if (dialog?.isShowing == true) {
                    return
                }
                // No dialog is shown once the activity is finishing, since it could not be
                // attached to a closing window.
                if (activity.isFinishing) {
                    return
                }
                dialog = createErrorDialog(activity, msg, errorCode, errorType)
                dialog?.setCanceledOnTouchOutside(false)
                dialog?.show()
            }
        })
    }

    open fun onErrorDismissed(errorCode: Int, errorType: Int) {}


    open fun onErrorShown(errorCode: Int, errorType: Int) {}
}
