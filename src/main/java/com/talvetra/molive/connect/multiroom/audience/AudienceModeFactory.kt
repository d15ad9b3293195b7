/*
 * Selects and builds the multi-room audience connect mode. The connect framework asks isMatch
 * against the current live data's profile. When it matches, createConnect returns a fresh
 * AudienceConnectDelegate and getLiveMode labels the mode MultiRoom.
 */
package com.talvetra.molive.connect.multiroom.audience

import com.talvetra.molive.connect.common.audience.AudienceConnect
import com.talvetra.molive.connect.common.audience.AudienceConnectCallback
import com.talvetra.molive.connect.common.audience.AudienceConnectManager
import com.talvetra.molive.gui.activities.live.base.ILiveActivity

class AudienceModeFactory(host: AudienceConnectCallback) : AudienceConnectManager<AudienceConnectDelegate>(host) {

    override fun isMatch(): Boolean {
        // link model 36 is the multi-room mode
        return liveData?.profile?.link_model == 36
    }

    override fun createConnect(activity: ILiveActivity): AudienceConnect {
        return createConnectDelegate(activity)
    }

    override fun getLiveMode(): ILiveActivity.LiveMode {
        return ILiveActivity.LiveMode.MultiRoom
    }

    fun createConnectDelegate(activity: ILiveActivity): AudienceConnectDelegate {
        return AudienceConnectDelegate(activity)
    }
}
