/*
 * Shows centered flash-chat notice dialogs and routes their buttons to callbacks. Each show method
 * builds the title and button texts through FlashChatCommonNoticeDataFactory and wraps the
 * caller's callback. It then hands both to showCommonNoticeDialog, which needs a live current
 * activity. The host stored by setDialogHost is read each time a dialog is built, so the value set
 * at that moment is the one used.
 */
package com.talvetra.molive.connect.flashchat.notice

import com.talvetra.molive.AppManager
import com.talvetra.molive.api.beans.AutoApplyAlertBean
import com.talvetra.molive.api.beans.FlashChatCommonNoticeData
import com.talvetra.molive.api.beans.FlashChatCommonNoticeDataFactory
import com.talvetra.molive.connect.flashchat.util.FlashChatEndDialog
import com.talvetra.molive.connect.flashchat.util.FlashChatLogger
import com.talvetra.molive.connect.flashchat.view.FlashChatView
import com.talvetra.molive.foundation.lifecycle.LifeHoldable
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.gui.common.view.dialog.CommonCenterDialog
import com.talvetra.molive.sdk.R

abstract class BaseFlashChatNoticePresenter : FlashChatView {
    private var dialogHost: LifeHoldable? = null
    val endDialog: FlashChatEndDialog = FlashChatEndDialog()

    open fun showAutoApplyAlert(alertBean: AutoApplyAlertBean) {
        // Null title or button texts become empty strings. The right or default button triggers
        // ApplyLinkNoticeCallback.onConfirm.
        showCommonNoticeDialog(FlashChatCommonNoticeDataFactory.create(alertBean.title?: "", alertBean.leftBtnText?: "", alertBean.rightBtnText?: ""), ApplyLinkNoticeCallback(alertBean))
    }

    override fun updateOnlineStatus(error: Boolean, timeout: Boolean, callback: StopLinkCallback) {
        // The error and timeout flags are not read. SwappedNoticeCallback makes the left button
        // confirm the stop and the right button cancel it.
        showCommonNoticeDialog(FlashChatCommonNoticeDataFactory.create("确定要挂断吗？", "确认挂断", "我再想想"), SwappedNoticeCallback(callback))
    }

    override fun showCommonNoticeDialog(data: FlashChatCommonNoticeData, callback: FlashChatNoticeCallback?) {
        // With no current activity, or a destroyed one, nothing is shown and the callback is never
        // invoked. The activity state is logged instead.
        if (AppManager.getInstance().getCurrentActivity() == null || ScreenUtils.isActivityDestroyed(AppManager.getInstance().getCurrentActivity())) {
            FlashChatLogger.logAndTrace(StringBuilder().apply {
                append("showCommonNoticeDialog but Activity is not available. return.\n")
                append("activity:").append(AppManager.getInstance().getCurrentActivity()).append(';')
                append("isActivityDestroyed:").append(ScreenUtils.isActivityDestroyed(AppManager.getInstance().getCurrentActivity()))
            }.toString())
            return
        }
        // Cancelable is off, so closing is left to the three button listeners, and each one
        // dismisses the dialog before reporting.
        CommonCenterDialog.Builder().setActivity(AppManager.getInstance().getCurrentActivity()).setTitle(data.title).setContent(data.text).setCancelable(false).build(dialogHost).let {
            it.window?.attributes?.windowAnimations = R.style.PopupAnimation
            it.setButtonTexts(data.leftBtnText, data.rightBtnText)
            it.setLeftButtonClickListener(LeftButtonClickListener(it, it, data, callback))
            it.setRightButtonClickListener(RightButtonClickListener(it, it, data, callback))
            // A default-button click reports confirm, exactly like the right button.
            it.setDefaultButtonClickListener(RightButtonDefaultClickListener(it, it, data, callback))
            it.show()
        }

    }

    open fun showVideoChatSwitchDialog(callback: FlashChatNoticeCallback) {
        // ForwardingNoticeCallback relays both buttons to the caller unchanged.
        showCommonNoticeDialog(FlashChatCommonNoticeDataFactory.create("切换视频聊天即可设置美颜", "取消", "切换视频"), ForwardingNoticeCallback(callback))
    }

    fun setDialogHost(dialogHost: LifeHoldable?) {
        this.dialogHost = dialogHost
    }

    fun getFlashChatManager(): FlashChatEndDialog {
        return endDialog
    }

}
