/*
 * Contract through which flash chat popup data is passed to a listener.
 */
package com.talvetra.molive.connect.flashchat.view

interface FlashChatDataListener {
    fun onFlashChatData(data: BottomPopData)
}
