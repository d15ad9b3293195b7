/*
 * Callback contract for reporting status changes and typed flash chat events.
 */
package com.talvetra.molive.connect.flashchat.notice

interface FlashChatStatusListener {
    fun onStatusChanged(newStatus: Int)
    fun onFlashChatEvent(eventType: String, eventData: Int)
}
