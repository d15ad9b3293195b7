/*
 * Event carrying a public isAnchor flag, fixed when the event is built.
 */
package com.talvetra.molive.connect.flashchat.events

import com.talvetra.molive.foundation.eventcenter.event.BaseEvent

class FlashChatStopLinkEvent(val isAnchor: Boolean) : BaseEvent()
