/*
 * Component call made with a non-null momoid, whose answer type is Int.
 */
package com.talvetra.molive.connect.flashchat.events

import com.talvetra.molive.common.component.common.call.BaseCmpCall

class FlashChatLinkStateCall(val momoid: String) : BaseCmpCall<Int>()
