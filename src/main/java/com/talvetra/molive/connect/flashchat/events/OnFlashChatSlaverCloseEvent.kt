/*
 * Event carrying a nullable momoid, which stays read-only after construction.
 */
package com.talvetra.molive.connect.flashchat.events

import com.talvetra.molive.foundation.eventcenter.event.BaseEvent

class OnFlashChatSlaverCloseEvent(val momoid: String?) : BaseEvent()
