/*
 * Event whose only payload is the integer second, fixed when the event is built.
 */
package com.talvetra.molive.connect.flashchat.events

import com.talvetra.molive.foundation.eventcenter.event.BaseEvent

class FlashChatCountDownEvent(val second: Int) : BaseEvent()
