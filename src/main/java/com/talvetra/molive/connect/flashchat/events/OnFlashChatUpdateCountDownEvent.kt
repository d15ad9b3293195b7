/*
 * Event carrying an integer countDown, fixed when the event is built.
 */
package com.talvetra.molive.connect.flashchat.events

import com.talvetra.molive.foundation.eventcenter.event.BaseEvent

class OnFlashChatUpdateCountDownEvent(val countDown: Int) : BaseEvent()
