/*
 * Event carrying a non-null remoteId string, fixed when the event is built.
 */
package com.talvetra.molive.connect.flashchat.events

import com.talvetra.molive.foundation.eventcenter.event.BaseEvent

class FlashChatFollowEvent(val remoteId: String) : BaseEvent()
