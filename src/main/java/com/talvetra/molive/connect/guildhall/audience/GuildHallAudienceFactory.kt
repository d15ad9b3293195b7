/*
 * Tells the audience connect manager when the guild hall mode applies and builds its controller.
 * isMatch accepts only rooms whose profile link_model is 37. getLiveMode reports GuildHallRoom,
 * and createConnect returns a new GuildHallAudienceController on every call.
 */
package com.talvetra.molive.connect.guildhall.audience

import com.talvetra.molive.connect.common.audience.AudienceConnect
import com.talvetra.molive.connect.common.audience.AudienceConnectCallback
import com.talvetra.molive.connect.common.audience.AudienceConnectManager
import com.talvetra.molive.gui.activities.live.base.ILiveActivity

class GuildHallAudienceFactory(host: AudienceConnectCallback) :
    AudienceConnectManager<GuildHallAudienceController>(host) {

    fun createController(activity: ILiveActivity): GuildHallAudienceController {
        return GuildHallAudienceController(activity)
    }

    override fun isMatch(): Boolean {
        // A null liveData or profile makes the comparison null == 37, which is false, so no match.
        return getLiveData()?.profile?.link_model == 37
    }

    override fun getLiveMode(): ILiveActivity.LiveMode {
        return ILiveActivity.LiveMode.GuildHallRoom
    }

    override fun createConnect(liveActivity: ILiveActivity): AudienceConnect {
        return createController(liveActivity)
    }
}
