/*
 * Event carrying a non-null FlashChatRoomSetting, exposed read-only as settings.
 */
package com.talvetra.molive.connect.flashchat.events

import com.talvetra.molive.api.beans.FlashChatRoomSetting
import com.talvetra.molive.foundation.eventcenter.event.BaseEvent

class OnFlashChatSettingsUpdateEvent(val settings: FlashChatRoomSetting) : BaseEvent()
