/*
 * Builds a /room/hall/action request from the user's momoid and the action number, sent as a
 * decimal string: for example, 1 becomes "1".
 */
package com.talvetra.molive.api.request;

import com.talvetra.molive.api.BaseApiRequeset;
import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * A hall action on a user: 0 adds, 1 removes.
 */
public class GuildHallActionRequest extends BaseApiRequeset<BaseApiBean> {
    public GuildHallActionRequest(String momoId, int action) {
        super("/room/hall/action");
        mParams.put("momoid", momoId);
        mParams.put("action", String.valueOf(action));
    }
}
