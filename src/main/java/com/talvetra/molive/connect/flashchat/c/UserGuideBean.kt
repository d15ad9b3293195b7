/*
 * One guide step: the anchor type to look up, the tip text, and the placement flags copied into
 * TipParams.
 */
package com.talvetra.molive.connect.flashchat.c

data class UserGuideBean(
    val anchorType: Int,
    val tip: String,
    val isTopShow: Boolean,
    val arrowGravity: Int,
    val confirmGravity: Int
)
