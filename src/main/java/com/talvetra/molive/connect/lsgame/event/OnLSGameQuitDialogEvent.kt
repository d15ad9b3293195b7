/*
 * Component event with no fields or payload; its type alone is the signal.
 */
package com.talvetra.molive.connect.lsgame.event

import com.talvetra.molive.common.component.common.evet.BaseCmpEvent

class OnLSGameQuitDialogEvent: BaseCmpEvent
