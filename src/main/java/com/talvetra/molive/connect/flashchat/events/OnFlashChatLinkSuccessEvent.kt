/*
 * Event carrying a nullable momoid, set once when the event is built.
 */
package com.talvetra.molive.connect.flashchat.events

import com.talvetra.molive.foundation.eventcenter.event.BaseEvent

class OnFlashChatLinkSuccessEvent(val momoid: String?) : BaseEvent()
