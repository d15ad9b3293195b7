/*
 * Picks the multi-anchor room flow for audiences. isMatch accepts a room only when its source is a
 * star-join source and its profile link model is 36. createConnect then builds a
 * MultiAnchorConnect for that room.
 */
package com.talvetra.molive.connect.multiroom.anchor

import com.talvetra.molive.connect.common.audience.AudienceConnect
import com.talvetra.molive.connect.common.audience.AudienceConnectCallback
import com.talvetra.molive.connect.common.audience.AudienceConnectManager
import com.talvetra.molive.connect.multiroom.pk.StarJoinHelper
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.base.ILiveActivity.LiveMode

class MultiAnchorAudience(host: AudienceConnectCallback?) : AudienceConnectManager<MultiAnchorConnect>(host) {

    override fun isMatch(): Boolean {
        // If the live data or profile is null, the right side compares null with 36, so the match
        // fails.
        return StarJoinHelper.isStarJoinSrc(getLiveData()?.src) && getLiveData()?.profile?.link_model == 36
    }


    public override fun createConnect(activity: ILiveActivity?): AudienceConnect = createController(activity)
    fun createController(activity: ILiveActivity?): MultiAnchorConnect = MultiAnchorConnect(activity)
    override fun getLiveMode(): LiveMode {
        return LiveMode.MultiAnchorRoom
    }
}
