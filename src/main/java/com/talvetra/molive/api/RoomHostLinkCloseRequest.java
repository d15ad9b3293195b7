package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * The link's host ends a guest's link (type, and the guest's application it answered).
 */
public class RoomHostLinkCloseRequest extends BaseApiRequeset<BaseApiBean> {
    /**
     * type and applyUser are sent as the given strings; applyUser is the guest's application id.
     */
    public RoomHostLinkCloseRequest(String roomId, String momoId, String type, String applyUser) {
        super("/room/hostlink/close");
        mParams.put("roomid", roomId);
        mParams.put("remoteid", momoId);
        mParams.put("type", type);
        mParams.put("apply_user", applyUser);
    }
}
