/*
 * Sends the chosen link type and scene for a hall room to the submitLinkType endpoint, reading the
 * reply as a base API bean.
 */
package com.talvetra.molive.connect.guildhall2.mask;

import com.talvetra.molive.api.BaseApiRequeset;
import com.talvetra.molive.api.beans.BaseApiBean;

public class SubmitLinkTypeRequest extends BaseApiRequeset<BaseApiBean> {
	

	public SubmitLinkTypeRequest(String roomId, String linkType, String scene) {
		super("/social/hall/submitLinkType");
		mParams.put("linkType", linkType);
		mParams.put("hallRoomid", roomId);
		mParams.put("scene", scene);
	}
}
