/*
 * Fixed set of four flash-chat window UI states, each with an integer code.
 */
package com.talvetra.molive.connect.flashchat.view

sealed class ViewState(private val state: Int) {
    object Hidden : ViewState(0)
    object Linking : ViewState(1)
    object Applying : ViewState(2)
    object Video : ViewState(3)

}
