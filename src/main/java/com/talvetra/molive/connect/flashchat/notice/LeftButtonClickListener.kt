/*
 * Handles a notice dialog's left button. It records the click for tracking and dismisses the
 * dialog. It then reports cancel to the callback or, when there is no callback, runs the data's
 * left action in the current activity.
 */
package com.talvetra.molive.connect.flashchat.notice

import android.text.TextUtils
import android.view.View
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper
import com.talvetra.molive.AppManager
import com.talvetra.molive.api.beans.FlashChatCommonNoticeData
import com.talvetra.molive.foundation.innergoto.InnerGoto
import com.talvetra.molive.gui.common.view.dialog.CommonCenterDialog

class LeftButtonClickListener(private val dialog: CommonCenterDialog, private val sameDialog: CommonCenterDialog, private val data: FlashChatCommonNoticeData, private val callback: FlashChatNoticeCallback?) : View.OnClickListener {
    override fun onClick(view: View) {
        MomoAutoTrackerHelper.trackViewOnClick(view)

        // A callback takes precedence, so leftBtnAction is ignored whenever one is given.
        if (callback != null) {
            dialog.dismiss()
            callback.onCancel()
        } else {
            dialog.dismiss()
            val action = data.leftBtnAction
            // A null or empty action results only in the dismissal.
            if (!TextUtils.isEmpty(action)) {
                InnerGoto.execute(action!!, AppManager.getInstance().getCurrentActivity())
            }
        }
    }
}
