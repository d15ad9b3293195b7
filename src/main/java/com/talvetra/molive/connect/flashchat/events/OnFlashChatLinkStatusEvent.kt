/*
 * Event carrying a non-null LinkStatusBean, exposed read-only as status.
 */
package com.talvetra.molive.connect.flashchat.events

import com.talvetra.molive.api.beans.LinkStatusBean
import com.talvetra.molive.foundation.eventcenter.event.BaseEvent

class OnFlashChatLinkStatusEvent(val status: LinkStatusBean) : BaseEvent()
