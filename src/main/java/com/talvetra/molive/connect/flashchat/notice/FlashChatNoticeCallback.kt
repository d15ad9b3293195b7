/*
 * Receives which button of a notice dialog the user pressed.
 */
package com.talvetra.molive.connect.flashchat.notice

interface FlashChatNoticeCallback {
    fun onConfirm()
    fun onCancel()
}
