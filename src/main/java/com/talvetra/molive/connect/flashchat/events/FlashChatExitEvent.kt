/*
 * Event built with an isAnchor flag that only the class itself can read.
 */
package com.talvetra.molive.connect.flashchat.events

import com.talvetra.molive.foundation.eventcenter.event.BaseEvent

class FlashChatExitEvent(private val isAnchor: Boolean) : BaseEvent()
