/*
 * Event with no payload, so its arrival alone is the signal.
 */
package com.talvetra.molive.connect.flashchat.events

import com.talvetra.molive.foundation.eventcenter.event.BaseEvent

class OnFlashChatDelayInviteEvent : BaseEvent()
