/*
 * Component data event whose payload is the Boolean loaded flag.
 */
package com.talvetra.molive.connect.lsgame.event

import com.talvetra.molive.common.component.common.evet.BaseCmpDataEvent

class OnLSGameGameLoadedEvent(loaded:Boolean):BaseCmpDataEvent<Boolean>(loaded)
