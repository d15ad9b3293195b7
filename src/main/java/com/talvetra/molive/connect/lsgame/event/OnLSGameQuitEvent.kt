/*
 * Component event with an isFinish flag, false unless the sender passes true.
 */
package com.talvetra.molive.connect.lsgame.event

import com.talvetra.molive.common.component.common.evet.BaseCmpEvent

class OnLSGameQuitEvent(val isFinish:Boolean = false):BaseCmpEvent
