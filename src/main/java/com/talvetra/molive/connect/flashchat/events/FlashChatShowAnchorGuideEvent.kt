/*
 * Event with no payload, so posting it is the whole signal.
 */
package com.talvetra.molive.connect.flashchat.events

import com.talvetra.molive.foundation.eventcenter.event.BaseEvent

class FlashChatShowAnchorGuideEvent : BaseEvent()
