/*
 * Event pairing a non-null momoid with an integer linkType, both read-only.
 */
package com.talvetra.molive.connect.flashchat.events

import com.talvetra.molive.foundation.eventcenter.event.BaseEvent

class OnSwitchLinkTypeEvent(val momoid: String, val linkType: Int) : BaseEvent()
