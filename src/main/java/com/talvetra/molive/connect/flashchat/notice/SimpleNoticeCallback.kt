/*
 * Base callback whose confirm does nothing. Subclasses must supply onCancel.
 */
package com.talvetra.molive.connect.flashchat.notice

abstract class SimpleNoticeCallback : FlashChatNoticeCallback {
    override fun onConfirm() {}
}
