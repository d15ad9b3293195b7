// Stand-in for the IM connection (com.talvetra.molive.okim), which is not rebuilt here: the live
// room's IM. It connects to nothing; a message that a test or the start hands it (deliver) reaches
// the room's subscribers through EventCenter, as a pushed message would.
package com.talvetra.molive.okim.liveim.helper

import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter
import com.talvetra.molive.gui.activities.live.base.LiveData

object LiveImHelper {
    /** The room the IM is attached to. */
    @JvmStatic
    var liveData: LiveData? = null
        private set

    /** The room whose messages the IM also delivers: the star the user picked in a linked room. */
    @JvmStatic
    var currentRoomId: String? = null

    /** The room the IM is attached to, or null. */
    @JvmStatic
    val liveImRoomId: String?
        get() = liveData?.roomId

    @JvmStatic
    fun attach(liveData: LiveData?) {
        this.liveData = liveData
    }

    @JvmStatic
    fun detach() {
        liveData = null
    }

    /** A message pushed to the room. */
    @JvmStatic
    fun deliver(message: Any) {
        EventCenter.post(message)
    }
}
