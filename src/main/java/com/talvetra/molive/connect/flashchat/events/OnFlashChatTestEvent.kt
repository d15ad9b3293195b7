/*
 * Event pairing a non-null action string with untyped, nullable data.
 */
package com.talvetra.molive.connect.flashchat.events

import com.talvetra.molive.foundation.eventcenter.event.BaseEvent

class OnFlashChatTestEvent(val action: String, val data: Any?) : BaseEvent()
