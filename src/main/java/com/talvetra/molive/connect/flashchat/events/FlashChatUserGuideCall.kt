/*
 * Ordered component call made with an Int type, whose answer is a nullable View.
 */
package com.talvetra.molive.connect.flashchat.events

import android.view.View
import com.talvetra.molive.common.component.common.call.BaseCmpOrderCall

class FlashChatUserGuideCall(val type: Int) : BaseCmpOrderCall<View?>()
