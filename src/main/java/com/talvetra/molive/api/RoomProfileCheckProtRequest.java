package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.RoomProfileCheckProtEntity;

/**
 * Whether the user passed the checks the anchor tool needs.
 */
public class RoomProfileCheckProtRequest extends BaseApiRequeset<RoomProfileCheckProtEntity> {
    /**
     * No parameters are added, so no room or user id is sent.
     */
    public RoomProfileCheckProtRequest() {
        super("/room/profile/checkProt");
    }
}
