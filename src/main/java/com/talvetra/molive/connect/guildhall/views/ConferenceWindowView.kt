/*
 * Exposes a conference window's mute value, its nullable item entity and a redraw hook.
 */
package com.talvetra.molive.connect.guildhall.views

import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity.ConferenceItemEntity

interface ConferenceWindowView {
    var mute: Int

    val entity: ConferenceItemEntity?

    fun refreshWindow()
}
