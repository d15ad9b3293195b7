/*
 * Turns confirming an auto-apply alert into a live-room event carrying the alert's source.
 * Cancelling does nothing.
 */
package com.talvetra.molive.connect.flashchat.notice

import com.talvetra.molive.api.beans.AutoApplyAlertBean
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcherHelper
import com.talvetra.molive.connect.flashchat.events.OnFlashChatApplyLinkEvent

class ApplyLinkNoticeCallback(private val bean: AutoApplyAlertBean) : SimpleNoticeCallback() {
    override fun onConfirm() {
        // A null source is sent as an empty string.
        CmpDispatcherHelper.getInstanceLive().sendEvent(OnFlashChatApplyLinkEvent(1, bean.src?: ""))
    }

    override fun onCancel() {
    }
}
