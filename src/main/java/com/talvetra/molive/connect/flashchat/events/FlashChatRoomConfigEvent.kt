/*
 * Event carrying a non-null FlashChatRoomConfig, fixed at construction and readable as config.
 */
package com.talvetra.molive.connect.flashchat.events

import com.talvetra.molive.api.beans.FlashChatRoomConfig
import com.talvetra.molive.foundation.eventcenter.event.BaseEvent

class FlashChatRoomConfigEvent(val config: FlashChatRoomConfig) : BaseEvent()
