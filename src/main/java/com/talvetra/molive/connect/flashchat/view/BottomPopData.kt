/*
 * Holds one bottom pop option: its display text and an integer type.
 */
package com.talvetra.molive.connect.flashchat.view

data class BottomPopData(val content: String, val type: Int)
