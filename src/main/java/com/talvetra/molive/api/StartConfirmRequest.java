package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * The anchor's answer to a game started with a gift: 1 refuses, 2 accepts (3: accepts, and the
 * same from now on).
 */
public class StartConfirmRequest extends BaseApiRequeset<BaseApiBean> {
    /**
     * status is sent as the given text, so the codes must be passed as "1", "2" or "3", not words.
     */
    public StartConfirmRequest(String roomId, String tradeNo, String status, String reason, String productId, String momoId) {
        super("/lsgame/start/confirm");
        mParams.put("roomid", roomId);
        mParams.put("tradeNo", tradeNo);
        mParams.put("status", status);
        mParams.put("reason", reason);
        mParams.put("productId", productId);
        mParams.put("momoid", momoId);
    }
}
