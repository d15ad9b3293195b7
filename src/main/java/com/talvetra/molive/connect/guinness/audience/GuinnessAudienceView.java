/*
 * Adds to the Guinness view contract a hook that receives the full room profile.
 */
package com.talvetra.molive.connect.guinness.audience;

import com.talvetra.molive.api.beans.RoomProfile;
import com.talvetra.molive.connect.guinness.link.GuinnessView;

public interface GuinnessAudienceView extends GuinnessView {

    void showRoomProfile(RoomProfile.DataEntity roomProfile);
}
