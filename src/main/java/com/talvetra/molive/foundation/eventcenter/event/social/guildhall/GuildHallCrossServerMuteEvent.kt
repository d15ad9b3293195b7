package com.talvetra.molive.foundation.eventcenter.event.social.guildhall

import com.talvetra.molive.foundation.eventcenter.event.BaseEvent

/** The hall's guests from another server were muted or unmuted. */
class GuildHallCrossServerMuteEvent : BaseEvent()
