/*
 * Event with a nullable position, -1 by default, and a nullable type, 1 by default.
 */
package com.talvetra.molive.connect.flashchat.events

import com.talvetra.molive.foundation.eventcenter.event.BaseEvent

class OnFlashChatPrepareApplyEvent(val position: Int? = -1, val type: Int? = 1) : BaseEvent()
