/*
 * View contract for the flash chat screen, built on BaseView and ConnectCallback. Implementations
 * receive online status with a StopLinkCallback, link state type changes, and common notice
 * dialogs. The notice dialog's callback defaults to null.
 */
package com.talvetra.molive.connect.flashchat.view

import com.talvetra.molive.api.beans.FlashChatCommonNoticeData
import com.talvetra.molive.common.mvp.BaseView
import com.talvetra.molive.connect.common.ConnectCallback
import com.talvetra.molive.connect.flashchat.notice.FlashChatNoticeCallback
import com.talvetra.molive.connect.flashchat.notice.StopLinkCallback

interface FlashChatView : BaseView, ConnectCallback {

    fun updateOnlineStatus(isOnline: Boolean, isAnchor: Boolean, stopLinkCallback: StopLinkCallback)

    fun onLinkStateChanged(type: Int)

    fun showCommonNoticeDialog(data: FlashChatCommonNoticeData, callback: FlashChatNoticeCallback? = null)


}
