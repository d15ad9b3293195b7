/*
 * Sends flash-chat messages to the debug log under one tag and to the trace helper under the
 * bottom-bar flow key; logAndTrace writes each message to both, log first.
 */
package com.talvetra.molive.connect.flashchat.util

import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.statistic.trace.helper.TraceHelper

// 闪聊埋点上报(统一日志上报、流程上报)
object FlashChatLogger {

//流程
fun traceBottomBar(msg: String) {
    TraceHelper.getInstance().trace(7, "flashChat.bottomBar.flow", msg)
}

fun logMessage(msg: String) {
    Logger.d("FlashChat_Common", msg)
}

fun logAndTrace(msg: String) {
    logMessage(msg)
    traceBottomBar(msg)
}
}
