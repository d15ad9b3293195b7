package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * Reports what a gift game sent (or failed to send) for the gift of this trade.
 */
public class RoomProductReportGameDataRequest extends BaseApiRequeset<BaseApiBean> {
    /**
     * tradeNo ties the report to one gift's trade; data is sent as given, and status as decimal
     * text.
     */
    public RoomProductReportGameDataRequest(String roomId, String tradeNo, String effectId, String data, int status) {
        super("/room/product/reportGameData");
        mParams.put("roomid", roomId);
        mParams.put("tradeNo", tradeNo);
        mParams.put("effectId", effectId);
        mParams.put("data", data);
        mParams.put("status", String.valueOf(status));
    }
}
