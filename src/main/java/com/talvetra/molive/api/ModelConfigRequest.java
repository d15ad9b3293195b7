package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * Sets the room's link model (with its sub-model and full-time mode; -1 keeps them).
 */
public class ModelConfigRequest extends BaseApiRequeset<BaseApiBean> {
    /**
     * Ints go as decimal text; -1 for subModel or fulltimeMode is sent as "-1" and keeps that
     * setting.
     */
    public ModelConfigRequest(String roomId, int linkModel, int subModel, int fulltimeMode) {
        super("/room/link/modelConfig");
        mParams.put("roomid", roomId);
        mParams.put("link_model", String.valueOf(linkModel));
        mParams.put("sub_model", String.valueOf(subModel));
        mParams.put("fulltime_mode", String.valueOf(fulltimeMode));
    }
}
