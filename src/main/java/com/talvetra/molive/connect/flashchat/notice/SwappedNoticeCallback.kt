/*
 * Maps the hang-up dialog's buttons onto StopLinkCallback: left confirms the stop and right
 * cancels it.
 */
package com.talvetra.molive.connect.flashchat.notice

class SwappedNoticeCallback(private val callback: StopLinkCallback) : SimpleNoticeCallback() {
    override fun onCancel() {
        //左侧按钮是“确认挂断”
        callback.onStopLinkConfirmed()
    }

    override fun onConfirm() {
        //右侧按钮是“我再想想”
        callback.onStopLinkCancelled()
    }
}
