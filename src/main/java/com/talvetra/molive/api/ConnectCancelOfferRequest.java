package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * A viewer turns down the star's offer (invitation) to link in the room, for this reason.
 */
public class ConnectCancelOfferRequest extends BaseApiRequeset<BaseApiBean> {
    public ConnectCancelOfferRequest(String momoId, String roomId, String reason) {
        super("/connect/cancelOffer");
        mParams.put("momoid", momoId);
        mParams.put("roomid", roomId);
        // reason is put as given, so a null reason becomes a null param value.
        mParams.put("reason", reason);
    }
}
