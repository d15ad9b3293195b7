/*
 * Lets the flash chat audience contract receive flash chat status callbacks.
 */
package com.talvetra.molive.connect.flashchat.audience

import com.talvetra.molive.connect.flashchat.notice.FlashChatStatusListener

interface FlashChatAudienceContract : FlashChatStatusListener
