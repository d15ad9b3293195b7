/*
 * Static helpers for the Guinness live mode: turning a publish-config response into the stream
 * publish entity and the encoder config, building a conference item for the signed-in user, and
 * checking whether room settings offer a menu item with id "guinness". Each helper builds a fresh
 * bean, and the conversions read the response's data without null checks.
 */
package com.talvetra.molive.connect.guinness;

import android.text.TextUtils;

import com.talvetra.molive.account.AccountManager;
import com.talvetra.molive.api.beans.RoomOnlineDownAddress;
import com.talvetra.molive.api.beans.RoomPQueryPub;
import com.talvetra.molive.api.beans.RoomProfileLink;
import com.talvetra.molive.api.beans.RoomSettings;
import com.talvetra.molive.api.beans.StarEncodeConfigBean;
import com.talvetra.molive.api.beans.VirtualEncodeConfigBean;
import com.talvetra.molive.gui.activities.live.base.LiveData;
import com.talvetra.molive.gui.activities.live.component.beauty.VirtualUtils;

import java.util.List;

public class GuinnessUtils {

	public static RoomOnlineDownAddress.DataEntity.PubEntity toPubEntity(RoomPQueryPub roomPQueryPub) {
		RoomOnlineDownAddress.DataEntity.PubEntity pubEntity = new RoomOnlineDownAddress.DataEntity.PubEntity();

		// The response, its data and its pub section must be non-null, since they are dereferenced
		// directly.
		RoomPQueryPub.DataEntity.PubEntity pubConfig = roomPQueryPub.getData().getPub();
		// Beauty and video filter are switched off here whatever the response says.
		pubEntity.setBeauty_enable(0);
		pubEntity.setVideo_filter(0);

		pubEntity.setFrame_rate(pubConfig.getFrame_rate());
		pubEntity.setAbit_rate(pubConfig.getAbit_rate());
		pubEntity.setVbit_rate(pubConfig.getVbit_rate());
		pubEntity.setSample_rate(pubConfig.getSample_rate());
		pubEntity.setCodec_type(pubConfig.getCodec_type());
		pubEntity.setFace_beauty(pubConfig.getFace_beauty());

		pubEntity.setCam_quality(roomPQueryPub.getData().getStar_capture_quality());
		// Camera position and the two fields below are fixed constants rather than values read
		// from the response.
		pubEntity.setCam_pos(1);
		pubEntity.setFront_c_r(0);
		pubEntity.setBack_c_r(0);
		pubEntity.setLogcol_intesec(roomPQueryPub.getData().getLogcol_intsec());
		pubEntity.setLogup_intsec(roomPQueryPub.getData().getLogup_intsec());

		return pubEntity;
	}

	public static RoomProfileLink.DataEntity.ConferenceItemEntity buildSelfConferenceItem() {
		RoomProfileLink.DataEntity.ConferenceItemEntity selfItem = new RoomProfileLink.DataEntity.ConferenceItemEntity();
		// All three fields come from the currently signed-in account.
		selfItem.setNickname(AccountManager.getNickname());
		selfItem.setAvatar(AccountManager.getAvatar());
		selfItem.setMomoid(AccountManager.getMomoId());
		return selfItem;
	}

	public static boolean hasGuinnessMenu(LiveData data) {
		if (data == null || data.getSettings() == null || data.getSettings().getMore_menu_groups() == null) {
			return false;
		}
		List<RoomSettings.DataEntity.MenuGroupsEntity> menuGroupsEntities = data.getSettings().getMore_menu_groups();
		// Null groups, null item lists and null items are skipped, and the first item whose id
		// matches ends the scan with true; no match, or missing settings, gives false.
		for (int i = 0; i < menuGroupsEntities.size(); i++) {
			RoomSettings.DataEntity.MenuGroupsEntity entity = menuGroupsEntities.get(i);
			if (entity == null) {
				continue;
			}
			List<RoomSettings.DataEntity.MenuItem> menuEntityList = entity.getItems();
			if (menuEntityList == null) {
				continue;
			}
			for (int j = 0; j < menuEntityList.size(); j++) {
				RoomSettings.DataEntity.MenuItem menuEntity = menuEntityList.get(j);
				if (menuEntity == null) {
					continue;
				}
				// TextUtils.equals treats a null id as not matching instead of throwing.
				if (TextUtils.equals(menuEntity.getId(), "guinness")) {
					return true;
				}
			}
		}
		return false;
	}

	public static StarEncodeConfigBean buildStarEncodeConfig(RoomPQueryPub roomPQueryPub) {
		StarEncodeConfigBean bean = new StarEncodeConfigBean();
		StarEncodeConfigBean star_encode_config = roomPQueryPub.getData().getStar_encode_config();
		VirtualEncodeConfigBean virtual_encode_config = roomPQueryPub.getData().getVirtual_encode_config();
		// The pair is cached before conversion, and the empty bean created above is discarded in
		// favour of the converted one.
		VirtualUtils.INSTANCE.cacheConfig(virtual_encode_config, star_encode_config);
		bean = VirtualUtils.INSTANCE.convertVirtual(virtual_encode_config, star_encode_config);
		// When a star config exists, its size, frame rate and video bitrate override what the
		// conversion produced; without one the converted bean is returned unchanged.
		if (star_encode_config != null) {
			bean.setWidth(star_encode_config.getWidth());
			bean.setHeight(star_encode_config.getHeight());
			bean.setFrame_rate(star_encode_config.getFrame_rate());
			bean.setVbit_rate(star_encode_config.getVbit_rate());
		}
		return bean;
	}
}
