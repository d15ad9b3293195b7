/*
 * Component data event whose payload is the Boolean open flag.
 */
package com.talvetra.molive.connect.lsgame.event

import com.talvetra.molive.common.component.common.evet.BaseCmpDataEvent

class OnLSGameSoundEvent(open:Boolean):BaseCmpDataEvent<Boolean>(open)
