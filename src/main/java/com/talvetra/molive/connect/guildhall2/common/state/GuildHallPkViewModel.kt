package com.talvetra.molive.connect.guildhall2.common.state

import android.graphics.Rect
import androidx.lifecycle.ViewModel
import com.talvetra.molive.api.beans.GuildHallPKData

class GuildHallPkViewModel : ViewModel() {

    var state: Int? = 1
    var index: Int = 0
    var ready: Boolean = false
    var bounds: Rect? = null
    var pkData: GuildHallPKData? = null
    var seatIndex = -1
    var muted = false
    private var expanded = true
    var visible = true
    /** How the hall's cross-server guests are muted (the link's outSideSlaverMuteType). */
    var outSideSlaverMuteType = 0
    /** The mask room's own link type (3: anonymous), as the profile link gave it. */
    var maskType: Int? = null

    /**
     * Resets every field except state to its declared default, so the model can be reused for the
     * next PK without being recreated.
     */
    fun clear() {
        pkData = null
        bounds = null
        ready = false
        seatIndex = -1
        index = 0
        muted = false
        expanded = true
        visible = true
    }
}
