/*
 * Runs the guild hall anchor room's audience connection: it reports the GuildHallAnchorRoom live
 * mode, decides from the live data whether this manager applies, and builds the
 * GuildHallAnchorController for the activity.
 */
package com.talvetra.molive.connect.guildhall.anchor

import com.talvetra.molive.connect.common.audience.AudienceConnectCallback
import com.talvetra.molive.connect.common.audience.AudienceConnectManager
import com.talvetra.molive.connect.guildhall.common.GuildHallStarUtils
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.base.ILiveActivity.LiveMode

class GuildHallAnchorAudienceManager(host: AudienceConnectCallback?) : AudienceConnectManager<GuildHallAnchorController>(host) {

    override fun getLiveMode(): LiveMode =
        LiveMode.GuildHallAnchorRoom

    /**
     * True only when GuildHallStarUtils treats the source as a star-join source and the profile's
     * link_model is 37; missing live data or profile gives false.
     */
    override fun isMatch(): Boolean {
        val src = liveData?.src

        return if (GuildHallStarUtils.isStarJoinSrc(src)) {
            liveData?.profile?.link_model == 37
        } else false
    }

    override fun createConnect(activity: ILiveActivity): GuildHallAnchorController {
        return GuildHallAnchorController(activity)
    }
}
