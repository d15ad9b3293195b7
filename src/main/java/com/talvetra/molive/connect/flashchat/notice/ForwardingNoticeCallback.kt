/*
 * Relays both outcomes unchanged to the wrapped callback and adds no behaviour of its own.
 */
package com.talvetra.molive.connect.flashchat.notice

class ForwardingNoticeCallback(private val callback: FlashChatNoticeCallback) : SimpleNoticeCallback() {
    override fun onConfirm() {
        callback.onConfirm()
    }

    override fun onCancel() {
        callback.onCancel()
    }
}
