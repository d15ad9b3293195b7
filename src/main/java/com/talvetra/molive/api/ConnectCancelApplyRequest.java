package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * A viewer takes back their application to link.
 */
public class ConnectCancelApplyRequest extends BaseApiRequeset<BaseApiBean> {
    public ConnectCancelApplyRequest(String roomId) {
        super("/connect/cancelApply");
        mParams.put("roomid", roomId);
    }
}
