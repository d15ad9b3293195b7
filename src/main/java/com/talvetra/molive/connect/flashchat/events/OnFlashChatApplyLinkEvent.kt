/*
 * Event whose position defaults to -1 and whose src defaults to flashChatAutoLink.
 */
package com.talvetra.molive.connect.flashchat.events

import com.talvetra.molive.foundation.eventcenter.event.BaseEvent

class OnFlashChatApplyLinkEvent(val position: Int? = -1, val src:String = "flashChatAutoLink") : BaseEvent()
