/*
 * Lets a view report whether the user confirmed or cancelled stopping the link.
 */
package com.talvetra.molive.connect.flashchat.notice

interface StopLinkCallback {
    fun onStopLinkConfirmed()

    fun onStopLinkCancelled()
}
