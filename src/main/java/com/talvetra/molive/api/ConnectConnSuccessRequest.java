package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.ConnectConnSuccessEntity;

/**
 * The anchor reports a guest's link up, at a seat (position).
 */
public class ConnectConnSuccessRequest extends BaseApiRequeset<ConnectConnSuccessEntity> {
    public ConnectConnSuccessRequest(String roomId, String momoId, int position) {
        super("/connect/connSuccess");
        mParams.put("roomid", roomId);
        // The guest's id goes as remoteid, and the answer parses to ConnectConnSuccessEntity.
        mParams.put("remoteid", momoId);
        mParams.put("position", String.valueOf(position));
    }
}
