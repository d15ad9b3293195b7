/*
 * An event that opens the link-type choice dialog and carries an optional momoid.
 */
package com.talvetra.molive.connect.guildhall2.mask

import com.talvetra.molive.foundation.eventcenter.event.BaseEvent

class ChangeLinkTypeEvent(private val momoid: String?) :BaseEvent(){
}
