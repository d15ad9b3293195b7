/*
 * Handles the dialog's default-button click with the same steps as the right button. It tracks the
 * click and dismisses the dialog. It then reports confirm or, when there is no callback, runs the
 * right action.
 */
package com.talvetra.molive.connect.flashchat.notice

import android.text.TextUtils
import android.view.View
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper
import com.talvetra.molive.AppManager
import com.talvetra.molive.api.beans.FlashChatCommonNoticeData
import com.talvetra.molive.foundation.innergoto.InnerGoto
import com.talvetra.molive.gui.common.view.dialog.CommonCenterDialog

class RightButtonDefaultClickListener(private val dialog: CommonCenterDialog, private val sameDialog: CommonCenterDialog, private val data: FlashChatCommonNoticeData, private val callback: FlashChatNoticeCallback?) : View.OnClickListener {
    override fun onClick(view: View) {
        MomoAutoTrackerHelper.trackViewOnClick(view)
        // Confirm is reported, not cancel, so a default click counts as accepting the notice.
        if (callback != null) {
            dialog.dismiss()
            callback.onConfirm()
        } else {
            dialog.dismiss()
            val action = data.rightBtnAction
            // Null or empty actions are skipped after the dialog is dismissed.
            if (!TextUtils.isEmpty(action)) {
                InnerGoto.execute(action!!, AppManager.getInstance().getCurrentActivity())
            }
        }
    }

}
