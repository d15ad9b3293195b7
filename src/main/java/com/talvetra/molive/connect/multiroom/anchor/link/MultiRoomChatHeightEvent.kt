/*
 * Declares a component call type whose payload is a Rect.
 */
package com.talvetra.molive.connect.multiroom.anchor.link

import android.graphics.Rect
import com.talvetra.molive.common.component.common.call.BaseCmpCall

class MultiRoomChatHeightEvent : BaseCmpCall<Rect>()
