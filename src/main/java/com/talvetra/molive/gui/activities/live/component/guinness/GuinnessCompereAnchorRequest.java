package com.talvetra.molive.gui.activities.live.component.guinness;

import com.talvetra.molive.api.BaseApiRequeset;
import com.talvetra.molive.api.beans.GuinnessCompereAnchorEntity;

/**
 * The stage's anchors: its host (compere) and the competing anchors, with their star light.
 */
public class GuinnessCompereAnchorRequest extends BaseApiRequeset<GuinnessCompereAnchorEntity> {
    public GuinnessCompereAnchorRequest(String roomId) {
        super("/room/guinness/anchorList");
        // The room id is sent as the "roomid" parameter, so one request covers one room.
        mParams.put("roomid", roomId);
    }
}
