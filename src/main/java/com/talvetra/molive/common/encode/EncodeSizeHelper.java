package com.talvetra.molive.common.encode;

import android.text.TextUtils;

import com.talvetra.molive.api.beans.RoomProfileLink;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the linked users of a room's profile link.
 */
public final class EncodeSizeHelper {
    private EncodeSizeHelper() {
    }

    /** The room of the linked star (guests first, then hosts), or null. */
    public static String findStarRoomId(RoomProfileLink.DataEntity data, String starId) {
        if (data == null || data.getConference_data() == null || TextUtils.isEmpty(starId)) {
            return null;
        }
        List<RoomProfileLink.DataEntity.ConferenceItemEntity> items = new ArrayList<>();
        if (data.getConference_data().getList() != null) {
            items.addAll(data.getConference_data().getList());
        }
        if (data.getConference_data().getMc() != null) {
            items.addAll(data.getConference_data().getMc());
        }
        for (RoomProfileLink.DataEntity.ConferenceItemEntity item : items) {
            if (item != null && starId.equals(item.getMomoid())) {
                return item.getRoomid();
            }
        }
        return null;
    }
}
