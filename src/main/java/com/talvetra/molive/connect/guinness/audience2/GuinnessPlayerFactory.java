/*
 * Picks GuinnessPlaybackController for profiles with link model 25 and room type 15. createConnect
 * delegates to createPlaybackController, and the live mode is reported as Guinness. It is the
 * counterpart of GuinnessAudienceFactory, which takes link model 25 in every other room type.
 */
package com.talvetra.molive.connect.guinness.audience2;

import com.talvetra.molive.connect.common.audience.AudienceConnect;
import com.talvetra.molive.connect.common.audience.AudienceConnectCallback;
import com.talvetra.molive.connect.common.audience.AudienceConnectManager;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.base.LiveData;

public class GuinnessPlayerFactory extends AudienceConnectManager<GuinnessPlaybackController> {

    public GuinnessPlayerFactory(AudienceConnectCallback host) {
        super(host);
    }

    public GuinnessPlaybackController createPlaybackController(ILiveActivity activity) {
        return new GuinnessPlaybackController(activity);
    }

    // link model 25 in room type 15 only
    @Override
    public boolean isMatch() {
        LiveData liveData = getLiveData();
        boolean result = false;
        // Missing live data or a missing profile leaves result false rather than throwing. Link
        // model 25 with room type 12 also gives false.
        if (liveData != null && liveData.getProfile() != null) {
            if (liveData.getProfile().getLink_model() == 25 && liveData.getProfile().getRtype() == 15) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public AudienceConnect createConnect(ILiveActivity activity) {
        return createPlaybackController(activity);
    }

    @Override
    public ILiveActivity.LiveMode getLiveMode() {
        return ILiveActivity.LiveMode.Guinness;
    }
}
