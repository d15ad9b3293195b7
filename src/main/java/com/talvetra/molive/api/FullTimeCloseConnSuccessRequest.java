package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * Reports that the current user's link closed, and why.
 */
public class FullTimeCloseConnSuccessRequest extends BaseApiRequeset<BaseApiBean> {
    public FullTimeCloseConnSuccessRequest(String roomId, int closeType) {
        super("/room/fulltime/closeConnSuccess");
        mParams.put("roomid", roomId);
        mParams.put("close_type", String.valueOf(closeType));
    }
}
