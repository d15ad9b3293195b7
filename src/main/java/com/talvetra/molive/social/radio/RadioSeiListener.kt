package com.talvetra.molive.social.radio

import com.talvetra.molive.connect.bean.OnlineMediaPosition
import com.talvetra.molive.connect.util.ConnectUtils

/**
 * Hears the stream's SEI of one link model (enabled: it passes them on) until it is released.
 */
class RadioSeiListener(
    private val linkModel: Int,
    private val enabled: Boolean,
    private val callback: (OnlineMediaPosition) -> Unit
) {
    private var released = false

    fun onSei(seiInfo: OnlineMediaPosition) {
        // A disabled or released listener drops every SEI; otherwise only positions whose connect
        // mode equals linkModel reach the callback.
        if (enabled && !released && ConnectUtils.getConnectMode(seiInfo) == linkModel) {
            callback(seiInfo)
        }
    }

    fun release() {
        // One way only: nothing sets released back to false.
        released = true
    }
}
