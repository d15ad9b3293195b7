package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * A linked user switches their link to video (type 1) or voice only (type 2), at the business's
 * path.
 */
public class ChangeLinkTypeRequest extends BaseApiRequeset<BaseApiBean> {
    public ChangeLinkTypeRequest(String path, String roomId, String momoId, int linkType) {
        super(path);
        mParams.put("roomid", roomId);
        // The user goes as remoteid, while linkType goes as a decimal string.
        mParams.put("remoteid", momoId);
        mParams.put("type", String.valueOf(linkType));
    }
}
