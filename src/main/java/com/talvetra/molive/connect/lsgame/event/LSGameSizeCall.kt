/*
 * Ordered component call whose value type is GameLayoutSize.
 */
package com.talvetra.molive.connect.lsgame.event

import com.talvetra.molive.common.component.common.call.BaseCmpOrderCall
import com.talvetra.molive.connect.lsgame.state.GameLayoutSize

class LSGameSizeCall : BaseCmpOrderCall<GameLayoutSize>()
