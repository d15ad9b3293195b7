/*
 * Picks GuinnessAudienceController for audiences. isMatch accepts a profile with link model 25 and
 * any room type other than 15, and createConnect then builds the controller for the activity.
 * GuinnessPlayerFactory takes link model 25 with room type 15, so the two factories can never both
 * match the same profile.
 */
package com.talvetra.molive.connect.guinness.audience2;

import com.talvetra.molive.connect.common.audience.AudienceConnect;
import com.talvetra.molive.connect.common.audience.AudienceConnectCallback;
import com.talvetra.molive.connect.common.audience.AudienceConnectManager;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;

public class GuinnessAudienceFactory extends AudienceConnectManager<GuinnessAudienceController> {

    public GuinnessAudienceFactory(AudienceConnectCallback host) {
        super(host);
    }

    public GuinnessAudienceController createAudienceController(ILiveActivity activity) {
        return new GuinnessAudienceController(activity);
    }

    // link model 25 in any room type other than 15
    @Override
    public boolean isMatch() {
        // Null live data or a null profile yields false instead of throwing.
        return getLiveData() != null &&
                getLiveData().getProfile() != null &&
                getLiveData().getProfile().getLink_model() == 25 &&
                getLiveData().getProfile().getRtype() != 15;
    }

    @Override
    public AudienceConnect createConnect(ILiveActivity activity) {
        return createAudienceController(activity);
    }

    @Override
    public ILiveActivity.LiveMode getLiveMode() {
        return ILiveActivity.LiveMode.Guinness;
    }
}
