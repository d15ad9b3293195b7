/*
 * Receives status updates: plain messages, messages with a success flag, errors and statuses.
 */
package com.talvetra.molive.connect.multiroom.views

interface StatusCallback {
    fun onMessage(msg: String?)
    fun onMessageWithFlag(msg: String?, success: Boolean)
    fun onError(error: String?)
    fun onStatus(status: String?)
}
