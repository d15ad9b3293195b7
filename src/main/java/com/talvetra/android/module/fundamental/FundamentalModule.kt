package com.talvetra.android.module.fundamental

import com.talvetra.molive.bridge.BridgeManager
import com.talvetra.molive.bridge.CommonBridger
import com.talvetra.molive.bridge.LTRoomCallbackBridger
import com.talvetra.mls.GlobalEvent
import com.talvetra.momo.AppSettings
import java.io.File

/**
 * The fundamental components the host gives the business modules: the bridges the live module
 * calls.
 */
class FundamentalModule private constructor() {

    fun init() {
        // init() must run before the live module asks BridgeManager for either bridge.
        BridgeManager.registerBridger(CommonBridger::class.java, ResourceBridger())
        // The room's events go to its Lua pages through the Lua page engine.
        BridgeManager.registerBridger(LTRoomCallbackBridger::class.java, LTRoomCallbackBridger(GlobalEvent::send))
    }

    /** The video-match resources are ready once their folder is in the app's files. */
    private class ResourceBridger : CommonBridger {
        override fun needBlockVideoMatchResource(listener: CommonBridger.SyncResourceListener, block: Boolean, showTips: Boolean) {
            val folder = File(AppSettings.getContext().filesDir, "video_match")
            // Only a directory counts. No entry, or a plain file named video_match, reports
            // failure.
            if (folder.isDirectory) {
                listener.onSuccess()
            } else {
                // The failure is reported with a fixed message. The listener gets no other detail.
                listener.onFailed("资源加载失败")
            }
        }
    }

    /**
     * This is the only instance, since the private constructor allows no other.
     */
    companion object {
        @JvmStatic
        val instance = FundamentalModule()
    }
}
