/*
 * Display contract the status component drives: show or hide the panel, show a possibly null
 * wait-list goto, and show link status.
 */
package com.talvetra.molive.connect.flashchat.component

import com.talvetra.molive.api.beans.LinkStatusBean
import com.talvetra.molive.common.component.common.IView

internal interface FlashChatView : IView {
    fun showFlashChat()
    fun hideFlashChat()
    fun showWaitListGoto(goto: String?)
    fun showLinkStatus(status: LinkStatusBean)
}
